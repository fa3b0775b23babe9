/*
 * Adds a fixed gap of mSpace pixels after every RecyclerView item, to the right in horizontal
 * lists and below in vertical ones.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    public LinearSpaceItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Uses the layout manager's orientation to choose the side; throws if
        // no layout manager is set.
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // A LinearLayoutManager is judged by its declared orientation; any other manager counts as
        // horizontal when it can scroll horizontally. The last item gets the gap too.
        if (layoutManager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL
                : layoutManager.canScrollHorizontally()) {
            outRect.right = mSpace;
        } else {
            outRect.bottom = mSpace;
        }
    }
}
