/*
 * A leanback horizontal grid that fades its left and right edges. draw renders the whole view into
 * an offscreen layer, then paints edge strips with DST_IN gradient paints, which scale the drawn
 * pixels' alpha by the gradient. The left gradient runs from transparent to opaque over
 * mFadingLength pixels and the right one from opaque to transparent, so content fades toward each
 * edge. needsFadingLowEdge and needsFadingHighEdge decide per edge whether items lie beyond it.
 * onSizeChanged and setFadingEdgeLength rebuild the shaders so their coordinates match the current
 * width and fade length.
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

import androidx.leanback.widget.HorizontalGridView;

import com.xiaomi.smarthome.core.server.internal.util.LogUtil;

/**
 * 带左右边缘渐变效果的HorizontalGridView
 */

public class FadingEdgeHorizontalGridView extends HorizontalGridView {
    private static final String TAG = "FadingEdgeHGV";

    private int mHeight;
    private int mWidth;

    /**
     * Fade width in pixels. It is 100 until setFadingEdgeLength changes it.
     */
    private int mFadingLength = 100;
    private Paint mFadingEdgeLeftPaint;
    private Shader mFadingEdgeLeftShader;
    private Paint mFadingEdgeRightPaint;
    private Shader mFadingEdgeRightShader;

    int mNumberRaws = 0;

    public FadingEdgeHorizontalGridView(Context context) {
        super(context);
        init();
    }

    public FadingEdgeHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FadingEdgeHorizontalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs before the view has a size. The right shader therefore starts at x 0 to mFadingLength,
     * and only moves to the right edge when onSizeChanged rebuilds it.
     */
    private void init() {
        mFadingEdgeLeftPaint = new Paint();
        mFadingEdgeLeftShader = new LinearGradient(0, 0, mFadingLength, 0, new int[]{0x00000000, 0xff000000}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        mFadingEdgeLeftPaint.setShader(mFadingEdgeLeftShader);
        mFadingEdgeLeftPaint.setAntiAlias(true);
        mFadingEdgeLeftPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        mFadingEdgeRightPaint = new Paint();
        mFadingEdgeRightShader = new LinearGradient(0, 0, mFadingLength, 0, new int[]{0xff000000, 0x00000000}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        mFadingEdgeRightPaint.setShader(mFadingEdgeRightShader);
        mFadingEdgeRightPaint.setAntiAlias(true);
        mFadingEdgeRightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Uses the last attached child. A fade is needed when that child is not the adapter's last
     * item, or when it is the last item but its right side passes width minus right padding plus
     * the fading offset. For example, width 1920, right padding 48 and offset 0 give 1872, so a
     * last item ending at 1900 fades.
     */
    private boolean needsFadingHighEdge() {
        if (!getFadingRightEdge()) return false;

        boolean need = false;
        int childCount = getChildCount();
        if (childCount > 0) {
            View firstChild = getChildAt(childCount - 1);
            int pos = getChildAdapterPosition(firstChild);

            int offset = getWidth() - getPaddingRight() + getFadingRightEdgeOffset();

            if (pos < getAdapter().getItemCount() - 1
                    || (pos == getAdapter().getItemCount() - 1
                    && firstChild.getRight() > offset)) {
                need = true;
            }
        }
        return need;
    }

    /**
     * Uses the first attached child. A fade is needed when its left side is before left padding
     * minus the fading offset, or when its adapter position is not 0. With left padding 48 and
     * offset 0, item 0 at left 20 fades, while item 0 at left 48 does not.
     */
    private boolean needsFadingLowEdge() {
        boolean need = false;

        if (!getFadingLeftEdge()) return false;

        if (getChildCount() > 0) {
            View firstChild = getChildAt(0);
            int pos = getChildAdapterPosition(firstChild);

            int offset = getPaddingLeft() - getFadingLeftEdgeOffset();
            if (firstChild.getLeft() < offset
                    || pos != 0 && firstChild.getLeft() >= offset) {
                need = true;
            }
        }
        return need;
    }

    @Override
    public void draw(Canvas canvas) {
        // Confines drawing to a layer the size of the view, so the DST_IN strips mask only this
        // view's pixels. The restore below composites the layer onto the canvas. mWidth and
        // mHeight come from onSizeChanged.
        int state = canvas.saveLayer(0, 0, this.mWidth, this.mHeight, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        if (getFadingLeftEdge()
                || getFadingRightEdge()) {
            boolean isTop = needsFadingLowEdge();
            boolean isBottom = needsFadingHighEdge();
            if (isTop) {
                // The shader is set again on every draw because setFadingEdgeLength replaces the
                // shader objects without attaching them to the paints.
                mFadingEdgeLeftPaint.setShader(mFadingEdgeLeftShader);
                // The left strip runs from x 0 to mFadingLength over the full height, matching the
                // left shader's coordinates.
                canvas.drawRect(0, 0, mFadingLength, mHeight, mFadingEdgeLeftPaint);
            }
            if (isBottom) {
                mFadingEdgeRightPaint.setShader(mFadingEdgeRightShader);
                // The right strip matches the shader rebuilt in onSizeChanged. With width 1920 and
                // length 100, the strip covers 1820 to 1920, running from opaque at 1820 to
                // transparent at 1920.
                canvas.drawRect(this.mWidth - mFadingLength, 0, this.mWidth, mHeight, mFadingEdgeRightPaint);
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
        // Rebuilds the right gradient to end at the new width. Only this one depends on size,
        // since the left one always starts at 0.
        mFadingEdgeRightShader = new LinearGradient(this.mWidth - mFadingLength, 0, this.mWidth, 0, new int[]{0xff000000, 0x00000000}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        mFadingEdgeRightPaint.setShader(mFadingEdgeRightShader);
    }

    @Override
    public void setFadingEdgeLength(int fadingLength) {
        super.setFadingEdgeLength(fadingLength);
        mFadingLength = fadingLength;
        // If this runs before layout, mWidth is still 0 and the right gradient sits at negative x.
        // The next onSizeChanged rebuilds it with the new length.
        mFadingEdgeLeftShader = new LinearGradient(0, 0, mFadingLength, 0, new int[]{0x00000000, 0xff000000}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
        mFadingEdgeRightShader = new LinearGradient(this.mWidth - mFadingLength, 0, this.mWidth, 0, new int[]{0xff000000, 0x00000000}, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
    }

    @Override
    public void setNumRows(int numRows) {
        super.setNumRows(numRows);
        mNumberRaws = numRows;
    }
}
