/*
 * Extends LinearLayoutManager for a horizontal row. An item decoration puts mItemMargin before
 * every item but the first, layoutDecoratedWithMargins moves each child vertically by mGravity,
 * and calculateExtraLayoutSpace can keep a full extra width laid out on each side. mSelected is
 * the index the owner steps, and every step starts a smooth scroll whose snap depends on the
 * HorizontalGridView's focus scroll strategy. Focus search is held at the row's ends unless
 * setFocusOutAllowed opens them.
 */
package com.xiaomi.smarthome.tv.copyfromleanback;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out one row of a {@link HorizontalGridView} and moves it along with the selected item, which
 * its owner steps with scrollToStart / scrollToNext / scrollToPre (leanback's GridLayoutManager is
 * package-private).
 */
public class GridLayoutManager extends LinearLayoutManager {
    /**
     * Kept to read the focus scroll strategy and to give the scroller its context.
     */
    private final RecyclerView mView;
    private int mItemMargin;
    private int mGravity = Gravity.TOP;
    private boolean mPruneChild = true;
    private boolean mFocusOutFront = false;
    private boolean mFocusOutEnd = false;
    /**
     * Changed only by the three scroll methods; focus moves alone don't update it.
     */
    private int mSelected = 0;

    public GridLayoutManager(RecyclerView view) {
        super(view.getContext(), HORIZONTAL, false);
        mView = view;
        view.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state) {
                // Position 0 gets no gap, so n items have n - 1 gaps; e.g. margin 10 puts 10
                // pixels left of every item after the first.
                outRect.left = parent.getChildAdapterPosition(child) > 0 ? mItemMargin : 0;
            }
        });
    }

    /** The gap between two items, in pixels. */
    public void setItemMargin(int margin) {
        mItemMargin = margin;
        requestLayout();
    }

    /** Where the items sit across the row: Gravity.TOP, CENTER_VERTICAL or BOTTOM. */
    public void setGravity(int gravity) {
        mGravity = gravity;
        requestLayout();
    }

    /** With false, items that scroll out of the row stay laid out instead of being recycled. */
    public void setPruneChild(boolean pruneChild) {
        mPruneChild = pruneChild;
        requestLayout();
    }

    /** Whether focus may leave the row past its first item (front) or its last one (end). */
    public void setFocusOutAllowed(boolean throughFront, boolean throughEnd) {
        mFocusOutFront = throughFront;
        mFocusOutEnd = throughEnd;
    }

    public void scrollToStart() {
        mSelected = 0;
        scrollToSelected();
    }

    public void scrollToNext() {
        // Clamped to the last index; e.g. with 5 items it stops at 4, and with none the outer max
        // keeps it at 0.
        mSelected = Math.min(mSelected + 1, Math.max(getItemCount() - 1, 0));
        scrollToSelected();
    }

    public void scrollToPre() {
        mSelected = Math.max(mSelected - 1, 0);
        scrollToSelected();
    }

    private void scrollToSelected() {
        // An empty adapter starts no scroll.
        if (getItemCount() == 0) {
            return;
        }
        final boolean itemOnly = mView instanceof HorizontalGridView
                && ((HorizontalGridView) mView).getFocusScrollStrategy() == HorizontalGridView.FOCUS_SCROLL_ITEM;
        LinearSmoothScroller scroller = new LinearSmoothScroller(mView.getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                // FOCUS_SCROLL_ITEM scrolls only as far as needed to show the item. Any other
                // strategy snaps the target to the row's start.
                return itemOnly ? SNAP_TO_ANY : SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(mSelected);
        startSmoothScroll(scroller);
    }

    @Override
    public void layoutDecoratedWithMargins(View child, int left, int top, int right, int bottom) {
        int height = bottom - top;
        // Free height left for this child. E.g. a 100-pixel row with no padding and a 40-pixel
        // child leaves 60, so CENTER_VERTICAL puts its top at 30 and BOTTOM puts it at 60.
        int space = getHeight() - getPaddingTop() - getPaddingBottom() - height;
        // Horizontal bits of the gravity are ignored, and TOP keeps the top the parent chose.
        int vertical = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.CENTER_VERTICAL) {
            top = getPaddingTop() + space / 2;
        } else if (vertical == Gravity.BOTTOM) {
            top = getPaddingTop() + space;
        }
        super.layoutDecoratedWithMargins(child, left, top, right, top + height);
    }

    @Override
    protected void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraLayoutSpace) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        if (!mPruneChild) {
            // Without pruning, at least one row width beyond each edge stays laid out, so those
            // children stay attached instead of being recycled.
            extraLayoutSpace[0] = Math.max(extraLayoutSpace[0], getWidth());
            extraLayoutSpace[1] = Math.max(extraLayoutSpace[1], getWidth());
        }
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        View item = findContainingItemView(focused);
        int position = item == null ? RecyclerView.NO_POSITION : getPosition(item);
        boolean back = direction == View.FOCUS_LEFT || direction == View.FOCUS_BACKWARD;
        boolean forward = direction == View.FOCUS_RIGHT || direction == View.FOCUS_FORWARD;
        // Returning the focused view keeps focus on the first item when moving back, or on the
        // last when moving forward, unless that end allows focus out.
        if ((back && position == 0 && !mFocusOutFront) || (forward && position == getItemCount() - 1 && !mFocusOutEnd)) {
            return focused;
        }
        return super.onInterceptFocusSearch(focused, direction);
    }
}
