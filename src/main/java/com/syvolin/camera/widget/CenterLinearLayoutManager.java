/*
 * A vertical-list layout manager that reports equal top and bottom padding, sized so that one item
 * of mItemSize pixels sits in the middle of the list's height.
 */
package com.syvolin.camera.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CenterLinearLayoutManager extends LinearLayoutManager{

    /**
     * Item height in pixels, defaulting to 48dp converted with the system display metrics (for
     * example 96px at density 2.0). setItemSize replaces it and takes pixels, not dp.
     */
    private int mItemSize = dp2px(48);

    private static int dp2px(int dip) {
        float value = dip;
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
            Resources.getSystem().getDisplayMetrics());
        return size;
    }

    public CenterLinearLayoutManager(Context context) {
        super(context);
    }

    public CenterLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getPaddingBottom() {
        // Mirrors the computed top padding so the leftover height is split evenly above and below.
        return getPaddingTop();
    }

    // Pads top and bottom so that a single item can sit in the vertical center.
    @Override
    public int getPaddingTop() {
        // For example, a height of 480px and an item of 96px give 192px of padding on each side.
        return (getHeight() - mItemSize) / 2;
    }

    public void setItemSize(int itemSize) {
        mItemSize = itemSize;
    }
}
