/*
 * Plain RecyclerView that adds only a focus scroll strategy flag. All constructors lead to the
 * three-argument one and install no layout manager, which is left to the owner.
 */
package com.xiaomi.smarthome.tv.copyfromleanback;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal row for the D-pad, laid out by this package's {@link GridLayoutManager}. Leanback's
 * own HorizontalGridView installs its package-private layout manager from its constructor, which a
 * subclass that only takes this package's GridLayoutManager (ScaleRecyclerView) can't accept.
 */
public class HorizontalGridView extends RecyclerView {
    /** The focused item is aligned at the row's start. */
    public static final int FOCUS_SCROLL_ALIGNED = 0;
    /** The row scrolls only as far as needed to show the focused item. */
    public static final int FOCUS_SCROLL_ITEM = 1;

    /**
     * Read by GridLayoutManager each time it starts a scroll. Only FOCUS_SCROLL_ITEM changes the
     * snap; any other value acts as aligned.
     */
    private int mFocusScrollStrategy = FOCUS_SCROLL_ALIGNED;

    public HorizontalGridView(Context context) {
        this(context, null);
    }

    public HorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * No layout is requested, so the new strategy applies from the next scroll step.
     */
    public void setFocusScrollStrategy(int scrollStrategy) {
        mFocusScrollStrategy = scrollStrategy;
    }

    public int getFocusScrollStrategy() {
        return mFocusScrollStrategy;
    }
}
