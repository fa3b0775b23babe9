/*
 * Lays its children out as an equal-cell grid that fills the given width. onMeasure picks the
 * column count and cell size from the child count and forces every child to exactly that size.
 * onLayout then places the children left to right, wrapping to a new row when the next child would
 * overflow the width.
 */
package com.syvolin.camera.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.core.server.internal.util.LogUtil;

public class FullGridLayout extends ViewGroup {

    private static final String TAG = "FullGridLayout";

    public FullGridLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int itemCount = getChildCount();
        // Positions start at 0,0 and advance by each child's measured size; padding is not added
        // here.
        int cumulateRight = 0, cumulateBottom = 0;
        int layoutWidth = r - l;
        for (int i = 0; i < itemCount; i++) {
            View child = getChildAt(i);
            int childMeasureWidth = child.getMeasuredWidth();
            // Wraps before placing: with a 900px width and 300px cells, the fourth child starts a
            // new row at y = 300.
            if (cumulateRight + childMeasureWidth > layoutWidth) {
                cumulateBottom += child.getMeasuredHeight();
                cumulateRight = 0;
            }
            child.layout(cumulateRight, cumulateBottom, cumulateRight + childMeasureWidth,
                cumulateBottom + child.getMeasuredHeight());
            cumulateRight += childMeasureWidth;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only logs: the spec size is still used below as though it were exact.
        if(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST){
            LogUtil.w(TAG, "only support exact size mode, set measure mode to EXACT mode");
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int measureWidth, measureHeight;

        int count = getChildCount();

        int rows;
        // Base sizing: with more than one child the cell height is half the given height, while a
        // single child (or none) gets the whole area minus padding.
        if (count > 1) {
            measureWidth = width - getPaddingLeft() - getPaddingRight();
            measureHeight = height / 2;
            rows = 1;
        } else {
            measureWidth = width - getPaddingLeft() - getPaddingRight();
            measureHeight = height - getPaddingTop() - getPaddingBottom();
            rows = 1;
        }

        // Column count: 2 to 4 children use two columns, and more than 4 use three columns with
        // rows = ceil(count / 3). For example, 7 children in 900x600 get 300x300 cells, three rows
        // and a measured height of 900.
        if (count >= 2 && count <= 4) {
            measureWidth = width / 2;
            rows = 2;
        } else if (count > 4) {
            measureWidth = width / 3;
            rows = (int) Math.ceil(count * 1.0f / 3);
        }

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, measureHeight * rows);
    }

    public FullGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public FullGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
