/*
 * Builds a vertical TV side menu from a list of labels, where item 0 is always a settings icon and
 * item 1 is treated as "all" when the list has more than one entry. bindData rebuilds the item
 * views, then waits for layout to measure each item's center into mYs and move the container so
 * the selected item sits at the view's vertical middle. Later D-pad presses, routed through
 * dispatchKeyEvent, move mCurrentPos, swap each item's normal and focus layers, fade neighbours by
 * distance and scroll by the difference between item centers. mYs and the container must exist, so
 * navigation only works after bindData has run and layout has finished.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.ui.SettingsActivity;

import java.util.List;

public class SlideMenu extends LinearLayout {

    private static final String TAG = "SlideMenu";
    /**
     * Records whether show() or close() ran last; it starts false, so close() does nothing until
     * show() has run once.
     */
    private boolean isShow = false;
    /**
     * Index 0 is the settings icon, and index 1 is "all" only when hasAll() is true.
     */
    private int mCurrentPos = 0; //当前选中的Item的位置
    private LinearLayout mContainer;

    private int mMarginTopOfEachItem;
    /**
     * Measured inside the container and including each item's top margin; it stays null until the
     * first layout pass after bindData.
     */
    private int[] mYs; //用来记录每个Item中心位置的Y坐标
    private int mMenuItemWidth;
    private int mMenuTextSize;
    /**
     * Last list passed to bindData; an equal list (same labels in the same order) skips the
     * rebuild.
     */
    private List<String> mOlderMenu = null;
    private boolean mHasAll = true;

    /**
     * The callbacks fire only on moves that scroll, so moves between the settings item and item 1
     * never notify.
     */
    public interface onMenuChangeListener {
        void onSelectNext();
        void onSelectPre();
        void onSelectAll();
    }

    private onMenuChangeListener mOnMenuChangeListener;

    public SlideMenu(Context context) {
        this(context, null);
    }

    public SlideMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 填充Item
     */
    private void addMenuItem(final List<String> menuList, int position) {
        // Each bind discards the previous container and every item view, so highlight and alpha
        // state from earlier navigation is lost.
        removeAllViews();

        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(VERTICAL);
        mContainer.setGravity(Gravity.CENTER_HORIZONTAL);

        for (int i = 0; i < menuList.size(); i++) {
            FrameLayout itemView;
            // The label at index 0 is never displayed; that slot always becomes the settings
            // image.
            if (i == 0) {
                itemView = createSettingsImage();
            } else {
                itemView = createMenu(menuList.get(i));
            }

            // Child 0 is the normal layer and child 1 the focus layer, so hiding 0 and showing 1
            // marks the preselected item.
            if (i == position) {
                itemView.getChildAt(0).setAlpha(0);
                itemView.getChildAt(1).setAlpha(1);
            }

            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The settings icon gets no margin, the first text item a dedicated larger gap and
            // every later item the shared gap.
            if (i == 0) {
                lp.topMargin = 0;
            } else if (i == 1) {
                lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.menu_item_first_margin_top);
            } else {
                lp.topMargin = mMarginTopOfEachItem;
            }
            mContainer.addView(itemView, lp);
        }

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mContainer, lp);

        // Clears scroll offset left from earlier navigation, because the new centers in mYs are
        // measured from the top of the container.
        scrollTo(0, 0);
    }

    private FrameLayout createMenu(String menu) {
        FrameLayout item = new FrameLayout(getContext());
        // Both labels share one set of params, so they overlap exactly and only alpha decides
        // which one shows.
        FrameLayout.LayoutParams tvLp = new FrameLayout.LayoutParams(mMenuItemWidth,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        TextView textViewNormal = new TextView(getContext());
        textViewNormal.setText(menu);
        textViewNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuTextSize);
        textViewNormal.setSingleLine(true);
        textViewNormal.setGravity(Gravity.CENTER);
        textViewNormal.setTextColor(getResources().getColor(R.color.white_60_transparent));
        textViewNormal.setAlpha(1.0f);
        item.addView(textViewNormal, tvLp);

        // The marquee on this layer only runs once the view is selected, which setGradientAlpha
        // does when the item gains focus.
        TextView textViewFocus = new TextView(getContext());
        textViewFocus.setFocusable(true);
        textViewFocus.setSingleLine(true);
        textViewFocus.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textViewFocus.setText(menu);
        textViewFocus.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuTextSize);
        textViewFocus.setGravity(Gravity.CENTER);
        textViewFocus.setTextColor(getResources().getColor(R.color.menu_title_focus));
        textViewFocus.setAlpha(0.f);
        item.addView(textViewFocus, tvLp);
        return item;
    }

    /**
     * Uses the same two-layer layout as text items so setGradientAlpha can swap layers by child
     * index without checking the type.
     */
    private FrameLayout createSettingsImage() {
        FrameLayout item = new FrameLayout(getContext());
        FrameLayout.LayoutParams tvLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        ImageView textViewNormal = new ImageView(getContext());
        textViewNormal.setImageDrawable(getResources().getDrawable(R.mipmap.menu_settings_normal));
        textViewNormal.setAlpha(1.0f);
        item.addView(textViewNormal, tvLp);

        ImageView textViewFocus = new ImageView(getContext());
        textViewFocus.setImageDrawable(getResources().getDrawable(R.mipmap.menu_settings_focus));
        textViewFocus.setAlpha(0f);
        item.addView(textViewFocus, tvLp);
        return item;
    }

    private void init() {
        mMarginTopOfEachItem = getResources().getDimensionPixelOffset(R.dimen.margin_top_of_each_item);
        mMenuTextSize = getResources().getDimensionPixelSize(R.dimen.slide_menu_text_size);
        mMenuItemWidth = getResources().getDimensionPixelSize(R.dimen.menu_item_width);

        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Returns true only when the menu was rebuilt; an equal list or an empty list leaves the
     * current menu untouched.
     */
    public boolean bindData(List<String> menuList, int position, boolean showMenu) {
        if (mOlderMenu != null && mOlderMenu.equals(menuList)) {
            return false;
        }

        if (menuList.size() <= 0) {
            return false;
        }

        // A single entry means only settings exists, so isAll() and selectAll() report false.
        if (menuList.size() == 1) {
            //只有设置，没有全部，目前全部放第二个
            mHasAll = false;
        } else {
            mHasAll = true;
        }

        mOlderMenu = menuList;
        addMenuItem(menuList, position);

        reMeasureMenuAndSyncState(menuList, position, showMenu);
        return true;
    }

    public boolean hasAll() {
        return mHasAll;
    }

    /**
     * Works in two passes: the outer listener sizes the container after this view is laid out, and
     * the inner one measures items after the container is laid out again.
     */
    private void reMeasureMenuAndSyncState(final List<String> menuList, final int position, final boolean isShow) {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the measurement runs a single time per bind and not on every
                // later layout.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Example: heights of 40 with margins 0, 30 and 20 give centers 20, 90
                        // (40+20+30) and 150 (110+20+20).
                        mYs = new int[mContainer.getChildCount()];

                        int y = 0;
                        for (int i = 0; i < mContainer.getChildCount(); i++) {
                            View item = mContainer.getChildAt(i);
                            int itemHeight = item.getHeight();
                            int topMargin = ((LinearLayout.LayoutParams) item.getLayoutParams()).topMargin;
                            mYs[i] = y + itemHeight / 2 + topMargin;
                            y += itemHeight + topMargin;
                        }

                        int gap = mYs[position];
                        // With a view height of 600 and position 1 centered at 90, the container
                        // animates to y = 300 - 90 = 210, putting that item at the middle.
                        mContainer.animate().y(getHeight() / 2 - gap);
                        scrollTo(0, 0);
                    }
                });
                // Sets the container height to the menu height plus this view's height, leaving a
                // full view height of extra room below the items.
                int totalMenuHeight = 0;
                for (int i = 0; i < mContainer.getChildCount(); i++) {
                    View item = mContainer.getChildAt(i);
                    int itemHeight = item.getHeight();
                    int topMargin = ((LinearLayout.LayoutParams) item.getLayoutParams()).topMargin;
                    totalMenuHeight += itemHeight + topMargin;
                }
                ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
                layoutParams.height = getHeight() + totalMenuHeight;
                mContainer.setLayoutParams(layoutParams);
                // Set only here, so isSettings() and isAll() report the old position until the
                // first layout after bindData.
                mCurrentPos = position;

                // Since close() needs isShow to be true, a first bind with showMenu false leaves
                // the view at its default scale and alpha.
                if (isShow) {
                    show();
                } else {
                    close();
                }
            }
        });
    }

    public boolean isSettings() {
        return mCurrentPos == 0;
    }

    /**
     * Position 1 counts as "all" only when the list held more than one entry.
     */
    public boolean isAll() {
        if (!hasAll()){
            return false;
        }
        return mCurrentPos == 1;
    }

    /**
     * Pivoting at the middle collapses the menu toward its vertical center over 140 ms while
     * fading to 0.4.
     */
    public void close() {
        if (isShow()) {
            setPivotY(getHeight() / 2);
            animate().scaleY(0.0f).alpha(0.4f).setDuration(140);
            isShow = false;
        }
    }

    public void show() {
        if (!isShow()) {
            setPivotY(getHeight() / 2);
            animate().scaleY(1.0f).alpha(1.0f).setDuration(140);
            isShow = true;
        }
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * 处理方向按钮事件
     */
    public boolean dispatchKeyEvent(int keyCode) {

        // A return of true means the key was consumed; a hidden menu consumes nothing.
        if (!isShow()) {
            return false;
        }

        // Down and up return whatever the move returned, so a blocked move at either end lets the
        // key pass on.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            return selectNext();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            return selectPre();
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Right is consumed only on the settings item; on any other item it is left for the
            // caller.
            if (mCurrentPos == 0){
                return true;
            }
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER) {

            //处理点击事件
            if (isSettings()) {
                //打开设置界面
                Intent intent = new Intent(getContext(), SettingsActivity.class);
                // Launched with the view's own context; Enter and Center are consumed whether or
                // not settings is selected.
                getContext().startActivity(intent);
                StatHelper.recordEnterSettingPage();
            }

            return true;
        }

        // Any other key is consumed while the menu is shown.
        return true;
    }

    /**
     * Jumps straight to item 1 from any position and returns false when there is no "all" item,
     * too few items or it is already selected.
     */
    public boolean selectAll() {
        if (!hasAll()){
            return false;
        }

        if (mContainer == null || mContainer.getChildCount() < 2) {
            return false;
        }

        if (mCurrentPos == 1) {
            //已经选中了"全部" item,不能重复选择
            return false;
        }

        int position = mCurrentPos;
        mCurrentPos = 1;

        // From settings only the highlight changes, with no scroll and no onSelectAll callback,
        // like the 0 to 1 step in selectNext.
        if (position == 0){
            //那个选中的是设置item
            setGradientAlpha(mCurrentPos, position);
            return true;
        }

        TransitionManager.beginDelayedTransition(this);
        setGradientAlpha(mCurrentPos, position);
        // Negative when coming from below: from centers 150 back to 90 the gap is -60, so the
        // content scrolls up toward the start.
        int gap = mYs[mCurrentPos] - mYs[position];
        scrollBy(0, gap);
        TransitionManager.endTransitions(this);

        if (mOnMenuChangeListener != null) {
            mOnMenuChangeListener.onSelectAll();
        }

        return true;
    }

    /**
     * Moves one item down and returns false when there is no container, only one item, or the last
     * item is already selected.
     */
    public boolean selectNext() {

        if (mContainer == null) {
            return false;
        }

        final int count = mContainer.getChildCount();

        if (count <= 1) {
            return false;
        }

        int position = mCurrentPos + 1;
        // The step from settings to item 1 only swaps the highlight; the container is not scrolled
        // and no listener is told.
        if (position == 1) {
            mCurrentPos = position;
            setGradientAlpha(mCurrentPos, position - 1);
            return true;
        }

        if (position >= count) {
            return false;
        }

        mCurrentPos = position;
        TransitionManager.beginDelayedTransition(this);
        setGradientAlpha(mCurrentPos, mCurrentPos - 1);
        // Using the example centers 90 and 150, moving from item 1 to item 2 scrolls by 60 so item
        // 2 takes item 1's place at the middle.
        int gap = mYs[mCurrentPos] - mYs[mCurrentPos - 1];
        scrollBy(0, gap);
        TransitionManager.endTransitions(this);

        if (mOnMenuChangeListener != null) {
            mOnMenuChangeListener.onSelectNext();
        }

        return true;
    }

    /**
     * Mirrors selectNext: moves into items 1 and up scroll by the negative center gap, the move
     * onto settings only swaps the highlight, and from settings it returns false.
     */
    public boolean selectPre() {
        if (mContainer == null) {
            return false;
        }

        final int count = mContainer.getChildCount();

        if (count <= 1) {
            return false;
        }

        int position = mCurrentPos - 1;
        if (position > 0) {
            int gap = mYs[mCurrentPos - 1] - mYs[mCurrentPos];
            scrollBy(0, gap);
            mCurrentPos = position;
            TransitionManager.beginDelayedTransition(this);
            setGradientAlpha(mCurrentPos, mCurrentPos + 1);
            TransitionManager.endTransitions(this);
            if (mOnMenuChangeListener != null) {
                mOnMenuChangeListener.onSelectPre();
            }

            return true;
        } else if (position == 0) {
            //只要选中设置，就不能往上滑
            mCurrentPos = position;
            // Same as the move from settings to item 1, no scroll and no callback happen here.
            setGradientAlpha(mCurrentPos, mCurrentPos + 1);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Highlights the item at position and clears the one at last, then dims every other item more
     * the farther it is from position.
     */
    private void setGradientAlpha(int position, int last) {

        ViewGroup container = (ViewGroup) mContainer.getChildAt(position);
        if (container != null){
            container.animate().alpha(1.0f);
        }

        FrameLayout lastItem = (FrameLayout) mContainer.getChildAt(last);
        if (lastItem != null) {
            lastItem.getChildAt(0).setAlpha(1.0f);
            lastItem.getChildAt(1).setAlpha(0.0f);
        }

        FrameLayout item = (FrameLayout) mContainer.getChildAt(position);
        if (item != null) {
            item.getChildAt(0).setAlpha(0.0f);
            item.getChildAt(1).setAlpha(1.0f);
        }

        // Position 0 holds ImageViews, so only text items get the marquee restart.
        if (position != 0) {
            TextView c = (TextView) container.getChildAt(1);
            if (c != null) {
                c.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                c.setSelected(true);
            }
        }

        // Each step away subtracts 0.2 from 0.9: for position 2, items 1 and 3 fade to 0.7, and
        // items 0 and 4 fade to 0.5.
        float alpha = 0.9f;
        for (int i = position - 1; i >= 0; i--) {
            View view = mContainer.getChildAt(i);
            if (view != null) {
                alpha -= 0.2f;
                view.animate().alpha(alpha);
            } else {
                break;
            }
        }

        alpha = 0.9f;
        for (int i = position + 1; i < mContainer.getChildCount(); i++) {
            View view = mContainer.getChildAt(i);
            if (view != null) {
                alpha -= 0.2f;
                view.animate().alpha(alpha);
            } else {
                break;
            }
        }
    }

    public void setOnMenuChangeListener(onMenuChangeListener listener) {
        mOnMenuChangeListener = listener;
    }
}
