/*
 * Adds one query to ViewPager: it counts the views inside the current page, which it finds by
 * comparing each child's position with the scroll offset.
 */
package com.xiaomi.smarthome.tv.ui.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the home screen's room pages that MenuHelper asks whether the page in view holds
 * any content.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The number of views in the page in view (0 when it is not a container or there is none). */
    public int getCurrentContainerChildCount() {
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            // A page counts as current when its left edge, minus the padding, equals scrollX.
            // While a scroll sits between pages no child may match, and the result is 0.
            if (page.getLeft() - getPaddingLeft() == getScrollX() && page instanceof ViewGroup) {
                return ((ViewGroup) page).getChildCount();
            }
        }
        return 0;
    }
}
