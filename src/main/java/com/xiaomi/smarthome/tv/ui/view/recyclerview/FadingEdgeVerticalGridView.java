/*
 * A leanback vertical grid that fades its top and bottom edges with the same offscreen layer and
 * DST_IN gradient strips as the horizontal version. Here, which edges get a strip depends on the
 * selected position and the column count. setAdapter keeps a weak reference to the adapter and
 * setNumColumns records the column count, and draw needs both. draw skips the masks when there is
 * no adapter or vertical fading is off. needsFadingTopEdge and needsFadingBottomEdge only act as a
 * gate: when neither holds, no strip is drawn.
 */
package com.xiaomi.smarthome.tv.ui.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.core.server.internal.util.LogUtil;

import java.lang.ref.WeakReference;

/**
 * 带上下边缘渐变效果的VerticalGridView
 */

public class FadingEdgeVerticalGridView extends VerticalGridView {
    private static final String TAG = "FadingEdgeVGV";

    private int mHeight;
    private int mWidth;

    private int mFadingLength = 100;
    private Paint mFadingEdgeTopPaint;
    private Shader mFadingEdgeTopShader;
    private Paint mFadingEdgeBottomPaint;
    private Shader mFadingEdgeBottomShader;

    /**
     * Held weakly; draw skips the masks when the reference or its target is null.
     */
    WeakReference<RecyclerView.Adapter> mAdapter = null;
    /**
     * draw takes the item count modulo this value. It must be set to a positive count before the
     * grid draws with an adapter and vertical fading enabled.
     */
    int mNumberColumns;

    public FadingEdgeVerticalGridView(Context context) {
        super(context);
        init();
    }

    public FadingEdgeVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FadingEdgeVerticalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mFadingEdgeTopPaint = new Paint();
        mFadingEdgeTopShader = new LinearGradient(0, 0, 0, mFadingLength, new int[]{0x00000000, 0xff000000}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        mFadingEdgeTopPaint.setShader(mFadingEdgeTopShader);
        mFadingEdgeTopPaint.setAntiAlias(true);
        mFadingEdgeTopPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mFadingEdgeBottomPaint = new Paint();

        mFadingEdgeBottomShader = new LinearGradient(0, 0, 0, mFadingLength, new int[]{0xff000000, 0x00000000}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        mFadingEdgeBottomPaint.setShader(mFadingEdgeBottomShader);
        mFadingEdgeBottomPaint.setAntiAlias(true);
        mFadingEdgeBottomPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Uses the last attached child. A fade is needed when that child is not the adapter's last
     * item, or when its bottom passes height minus bottom padding plus getBottomPaddingOffset().
     * For example, height 1080, bottom padding 40 and offset 0 give 1040, so a last item ending at
     * 1060 fades.
     */
    private boolean needsFadingBottomEdge() {
        boolean need = false;

        if (!isVerticalFadingEdgeEnabled()) return false;

        int childCount = getChildCount();
        if (childCount > 0) {
            View firstChild = getChildAt(childCount - 1);
            int pos = getChildAdapterPosition(firstChild);

            int offset = getHeight() - getPaddingBottom() + getBottomPaddingOffset();

            if (pos < getAdapter().getItemCount() - 1
                    || (pos == getAdapter().getItemCount() - 1
                    && firstChild.getBottom() > offset)) {
                need = true;
            }
        }
        return need;
    }

    /**
     * Uses the first attached child. A fade is needed when its top is above top padding minus
     * getTopPaddingOffset(), or when its adapter position is not 0.
     */
    private boolean needsFadingTopEdge() {
        boolean need = false;

        if (!isVerticalFadingEdgeEnabled()) return false;

        if (getChildCount() > 0) {
            View firstChild = getChildAt(0);
            int pos = getChildAdapterPosition(firstChild);

            int offset = getPaddingTop() - getTopPaddingOffset();
            if (firstChild.getTop() < offset
                    || pos != 0 && firstChild.getTop() >= offset) {
                need = true;
            }
        }
        return need;
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer bounds come from onSizeChanged. The early return below must restore the layer
        // too, since each saveLayer needs its matching restore.
        int state = canvas.saveLayer(0, 0, this.mWidth, this.mHeight, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);

        if (mAdapter != null && mAdapter.get() != null && isVerticalFadingEdgeEnabled()) {
            RecyclerView.Adapter adapter = mAdapter.get();

            if (!needsFadingBottomEdge() && !needsFadingTopEdge()) {
                LogUtil.d(TAG, "do not show fading edge.");
                canvas.restore();
                return;
            }

            // Fades the top whenever the selection is past the first row. With 4 columns,
            // selection 5 fades the top and selection 2 does not.
            boolean isTop = getSelectedPosition() >= this.mNumberColumns;

            // 最后一行的条目数
            int lastNumber = adapter.getItemCount() % this.mNumberColumns;
            // An exact multiple means the last row is full. For example, 10 items in 4 columns
            // leave 2 items in the last row, while 8 items give 0, which becomes 4.
            if (lastNumber == 0) lastNumber = this.mNumberColumns;
            // The bottom fades unless the selection is on the last row. With 10 items in 4
            // columns, the last row is indexes 8 and 9. Selection 7 is below 8 and fades, while
            // selection 9 does not. A selection at or past the item count also fades.
            boolean isBottom = getSelectedPosition() >= adapter.getItemCount() || getSelectedPosition() < adapter.getItemCount() - lastNumber;

            if (isTop) {
                // The shader is set again on every draw because setFadingEdgeLength replaces the
                // shader objects without attaching them to the paints.
                mFadingEdgeTopPaint.setShader(mFadingEdgeTopShader);
                canvas.drawRect(0, 0, this.getRight(), mFadingLength, mFadingEdgeTopPaint);
            }
            if (isBottom) {
                mFadingEdgeBottomPaint.setShader(mFadingEdgeBottomShader);
                canvas.drawRect(0, this.mHeight - mFadingLength, this.getRight(), mHeight, mFadingEdgeBottomPaint);
            }
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mHeight = h;
        this.mWidth = w;
        LogUtil.d(TAG, "w is " + mWidth + ", h is " + mHeight);
        // Rebuilds the bottom gradient to sit on the new bottom edge. With height 1080 and length
        // 100, it runs from opaque at 980 to transparent at 1080.
        mFadingEdgeBottomShader = new LinearGradient(0, this.mHeight - mFadingLength, 0, this.mHeight, new int[]{0xff000000, 0x00000000}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        mFadingEdgeBottomPaint.setShader(mFadingEdgeBottomShader);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        mAdapter = new WeakReference<>(adapter);
    }

    @Override
    public void setFadingEdgeLength(int fadingLength) {
        super.setFadingEdgeLength(fadingLength);
        mFadingLength = fadingLength;
        mFadingEdgeTopShader = new LinearGradient(0, 0, 0, mFadingLength, new int[]{0x00000000, 0xff000000}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        // If this runs before layout, mHeight is 0 and the bottom gradient sits above the view.
        // The next onSizeChanged rebuilds it with the new length.
        mFadingEdgeBottomShader = new LinearGradient(0, this.mHeight - mFadingLength, 0, this.mHeight, new int[]{0xff000000, 0x00000000}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mNumberColumns = numColumns;
    }
}
