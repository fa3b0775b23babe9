package com.xiaomi.smarthome.tv.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds mSpace after each item: to the right in horizontal layouts, below in vertical ones.
 */
public class LinearSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    public LinearSpaceItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Compares the layout manager's layout direction with RecyclerView.HORIZONTAL; throws if
        // no layout manager is set.
        if (parent.getLayoutManager().getLayoutDirection() == RecyclerView.HORIZONTAL) {
            outRect.right = mSpace;
        } else {
            outRect.bottom = mSpace;
        }
    }
}
