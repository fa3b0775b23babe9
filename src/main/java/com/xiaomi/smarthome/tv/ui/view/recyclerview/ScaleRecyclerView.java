/*
 * Tracks which device card is selected in a horizontal TV grid and moves that selection in
 * response to D-pad keys. The selected index lives in the adapter's focusPosition field, where -1
 * means no card is selected and the side menu holds focus. Left and right step that index, rebind
 * the affected items, scroll the layout manager and show or hide MenuHelper at the -1 boundary.
 * Up, down, enter and long-enter are offered to the selected child view through
 * OnKeyPressListener. Back resets the selection to -1 and reopens the menu.
 */
package com.xiaomi.smarthome.tv.ui.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.tv.adpater.RecyclerDeviceAdapter;
import com.xiaomi.smarthome.tv.copyfromleanback.GridLayoutManager;
import com.xiaomi.smarthome.tv.copyfromleanback.HorizontalGridView;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.ui.view.listener.OnKeyPressListener;
import com.xiaomi.smarthome.tv.utils.MenuHelper;

public class ScaleRecyclerView extends HorizontalGridView {

    /**
     * Cast copy of the layout manager, set in setLayoutManager; the scrollToStart, scrollToNext
     * and scrollToPre calls below depend on it, so a layout manager must be set before any
     * selection moves.
     */
    private GridLayoutManager mLayoutManager;

    public ScaleRecyclerView(Context context) {
        this(context, null);
    }

    public ScaleRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The grid itself never takes focus; the highlighted card is driven by focusPosition
        // rather than Android view focus.
        setFocusable(false);
    }

    /**
     * True only when an adapter is attached and a card is selected (focusPosition is not -1),
     * which decides whether keys may be forwarded to a child.
     */
    private boolean checkState() {
        RecyclerDeviceAdapter adapter = (RecyclerDeviceAdapter) getAdapter();
        if (adapter == null) {
            return false;
        }
        return adapter.focusPosition != -1;
    }

    private View findSelectedChild() {
        RecyclerDeviceAdapter adapter = (RecyclerDeviceAdapter) getAdapter();
        if (adapter == null) {
            return null;
        }
        // Can return null when the selected position has no attached view, for example before
        // layout or after it scrolls out of the laid-out range.
        return findChildAt(adapter.focusPosition);
    }

    private View findChildAt(int pos) {
        return getLayoutManager().findViewByPosition(pos);
    }

    /**
     * Checks only the first attached child: a left screen coordinate of -40 or 0 gives true, 12
     * gives false, and no layout manager or no children gives false.
     */
    public boolean checkLeftEdgeOutScreen() {
        View view;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager == null || (view = layoutManager.getChildAt(0)) == null)) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            if (location[0] <= 0) {
                return true;
            }
        }
        return false;
    }

    @Override // android.view.ViewGroup
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Reports every standard dispatch as unhandled, so this class's key logic runs only
        // through the keyCode overload below.
        return false;
    }

    /**
     * Up, down, enter and long-enter first try this view's own handler, which currently returns
     * false, then fall back to the selected child; that child must implement OnKeyPressListener or
     * the cast throws.
     */
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            handled = processKeyLeftEvent();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            handled = processKeyRightEvent();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (!checkState()) {
                handled = processKeyUpEvent();
            } else if (!processKeyUpEvent() && findSelectedChild() != null) {
                handled = ((OnKeyPressListener) findSelectedChild()).onDPadUpPress();
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (!checkState()) {
                handled = processKeyDownEvent();
            } else if (!processKeyDownEvent() && findSelectedChild() != null) {
                handled = ((OnKeyPressListener) findSelectedChild()).onDPadDownPress();
            }
        } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (!checkState()) {
                handled = processKeyEnterEvent();
            } else if (!processKeyEnterEvent() && findSelectedChild() != null) {
                handled = ((OnKeyPressListener) findSelectedChild()).onEnterPress();
            }
        } else if (keyCode == 128) {
            if (!checkState()) {
                handled = processKeyLongEnterEvent();
            } else if (!processKeyLongEnterEvent() && findSelectedChild() != null) {
                handled = ((OnKeyPressListener) findSelectedChild()).onEnterLongPress();
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            handled = processKeyBackEvent();
        }
        return handled;
    }

    private boolean processKeyLeftEvent() {
        // Before the first layout there are no positions to scroll to, so horizontal keys are left
        // unhandled.
        if (!isLaidOut()) {
            return false;
        }
        return selectPrevious();
    }

    private boolean processKeyRightEvent() {
        if (!isLaidOut()) {
            return false;
        }
        return selectNext();
    }

    private boolean processKeyUpEvent() {
        return false;
    }

    private boolean processKeyDownEvent() {
        return false;
    }

    private boolean processKeyEnterEvent() {
        return false;
    }

    private boolean processKeyLongEnterEvent() {
        return false;
    }

    private boolean processKeyBackEvent() {
        if (getChildCount() == 0) {
            return false;
        }
        RecyclerDeviceAdapter adapter = (RecyclerDeviceAdapter) getAdapter();
        if (adapter == null) {
            return false;
        }
        // Scrolls back to the first card before clearing the selection so the grid restarts at its
        // beginning when the menu reopens.
        scrollToPosition(0);
        adapter.focusPosition = -1;
        // A full rebind clears the highlight from whichever card held it, since the old position
        // is not kept.
        adapter.notifyDataSetChanged();
        if (!MenuHelper.isShow()) {
            MenuHelper.show();
        }
        return true;
    }

    private boolean selectNext() {
        RecyclerDeviceAdapter adapter = (RecyclerDeviceAdapter) getAdapter();
        if (adapter == null) {
            return false;
        }
        // Valid positions run from -1 to itemCount - 1; with 5 items and focusPosition 4, right
        // does nothing and returns false.
        if (adapter.focusPosition >= getAdapter().getItemCount() - 1) {
            return false;
        }
        adapter.focusPosition++;
        // Moving from -1 to the first item leaves the menu
        if (adapter.focusPosition == 0) {
            scrollToPosition(0);
            this.mLayoutManager.scrollToStart();
            adapter.notifyItemChanged(0);
            MenuHelper.hide();
            StatHelper.recordEnterRoomEvent(MenuHelper.getCurrentRoomName());
        } else {
            // Rebinds the old and new card together, e.g. moving from 2 to 3 refreshes items 2 and
            // 3 so only the new one is highlighted.
            adapter.notifyItemRangeChanged(adapter.focusPosition - 1, 2);
            this.mLayoutManager.scrollToNext();
        }
        return true;
    }

    public int getCurrentPos() {
        RecyclerDeviceAdapter adapter = (RecyclerDeviceAdapter) getAdapter();
        if (adapter == null) {
            return -1;
        }
        return adapter.focusPosition;
    }

    private boolean selectPrevious() {
        RecyclerDeviceAdapter adapter = (RecyclerDeviceAdapter) getAdapter();
        if (adapter == null) {
            return false;
        }
        // At -1 the menu already has focus, so left is left unhandled for the menu to process.
        if (adapter.focusPosition == -1) {
            return false;
        }
        adapter.focusPosition--;
        // Moving left from the first item returns focus to the menu
        if (adapter.focusPosition == -1) {
            adapter.focusPosition = -1;
            scrollToPosition(0);
            adapter.notifyItemChanged(0);
            MenuHelper.show();
        } else {
            // Moving from 3 to 2 rebinds items 2 and 3, the new and old selection.
            adapter.notifyItemRangeChanged(adapter.focusPosition, 2);
            this.mLayoutManager.scrollToPre();
        }
        return true;
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        super.setLayoutManager(layout);
        // Any layout manager other than this package's GridLayoutManager throws ClassCastException
        // here.
        this.mLayoutManager = (GridLayoutManager) layout;
    }

    public void selectChildAtFirst() {
        try {
            RecyclerDeviceAdapter adapter = (RecyclerDeviceAdapter) getAdapter();
            // Does nothing while the grid has no children or no adapter, and skips the rebind when
            // the first card is already selected.
            if (getChildCount() != 0 && adapter != null) {
                if (adapter.focusPosition != 0) {
                    this.mLayoutManager.scrollToStart();
                    adapter.focusPosition = 0;
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Any exception during the scroll or rebind is only printed, leaving focusPosition
            // possibly unchanged.
            e.printStackTrace();
        }
    }

    @Override // android.view.ViewGroup
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
    }
}
