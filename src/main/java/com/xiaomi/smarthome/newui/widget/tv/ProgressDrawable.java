/*
 * Draws a horizontal pill-shaped progress bar: a background track of two semicircular caps joined
 * by a rectangle, then a fill covering (progress − min)/(max − min) of the width. Geometry is read
 * from the bounds at draw time and cached. Both paints are created only in setBgColor and
 * setProgressColor, so those must be called before drawing. The fill follows the rounded shape
 * case by case: a partial left cap, a full left cap plus a rectangle, or the right cap minus its
 * unfilled segment.
 */
package com.xiaomi.smarthome.newui.widget.tv;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ProgressDrawable extends Drawable{
    private Paint mProgressPaint;
    private Paint mBgPaint;
    private int mProgress;
    private int mMin = 0;
    private int mMax = 100;
    private int mLeft;
    private int mTop;
    private int mWidth;
    private int mHeight;
    private int mRadius;

    /**
     * Caches the bounds the first time they are non-empty and keeps them while the cached width
     * and height stay non-zero; the radius is half the height, so each cap is a semicircle.
     */
    private void initRes() {
        if (mWidth == 0 || mHeight == 0) {
            Rect rect = getBounds();
            mLeft = rect.left;
            mTop = rect.top;
            mWidth = rect.width();
            mHeight = rect.height();
            mRadius = mHeight / 2;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        initRes();
        //先画背景
        RectF bgLeftCircle = new RectF(mLeft, mTop, mLeft + mRadius*2, mTop + mRadius*2);
        RectF bgRightCircle = new RectF(mLeft + mWidth - mRadius*2, mTop, mLeft+ mWidth, mTop + mHeight);
        canvas.drawArc(bgLeftCircle, 90, 180, false, mBgPaint);
        // Straight section between the two cap centers.
        RectF bgRect = new RectF(mLeft + mRadius, mTop, mLeft + mWidth  - mRadius, mTop + mHeight);
        canvas.drawRect(bgRect, mBgPaint);
        canvas.drawArc(bgRightCircle, -90, 180, false, mBgPaint);

        //再画进度
        int progressWidth = (int) ((float)mWidth * (mProgress - mMin)/(mMax-mMin));

        if (progressWidth < mRadius) { // 只需要画出圆弧就可以了
            // The fill reaches only into the left cap, so the arc is the circle segment cut at
            // that x; progress at min gives angle 0 and nothing drawn.
            int angle = (int) Math.toDegrees(Math.acos((mRadius - (float)progressWidth)/mRadius));
            // Centered on 180°, the leftmost point, spanning angle on each side; with useCenter
            // false this fills the chord segment, e.g. radius 20, progressWidth 10: acos(0.5) =
            // 60°, drawn from 120° sweeping 120°.
            canvas.drawArc(bgLeftCircle, 180 - angle, angle*2, false, mProgressPaint);
        } else {
            // The fill has passed the left cap's center, so the whole left semicircle is filled.
            canvas.drawArc(bgLeftCircle, 90, 180, false, mProgressPaint);
            // Below mWidth − mRadius the fill's end lies in the straight section.
            if (progressWidth < (mWidth - mRadius)) {
                RectF progressRect = new RectF(mLeft + mRadius, mTop, mLeft + progressWidth, mTop + mHeight);
                canvas.drawRect(progressRect, mProgressPaint);
            } else {
                RectF progressRect = new RectF(mLeft + mRadius, mTop, mLeft + mWidth - mRadius, mTop + mHeight);
                canvas.drawRect(progressRect, mProgressPaint);
                // 需要画出比圆大的那个弧：用Path，先圆弧，再Path 差值
                int angle = (int) Math.toDegrees(Math.acos((mRadius - (float)(mWidth - progressWidth))/mRadius));
                Path path1 = new Path();
                path1.addArc(bgRightCircle, -90, 180);
                Path path2 = new Path();
                // Spans +angle back to −angle around 0°, the unfilled segment; subtracting it from
                // the full right cap leaves the filled part.
                path2.addArc(bgRightCircle, angle, -2*angle);
                path1.op(path2, Path.Op.DIFFERENCE);
                canvas.drawPath(path1, mProgressPaint);
            }
        }

    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    public void setBgColor(int color) {
        if (mBgPaint == null) {
            mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBgPaint.setStyle(Paint.Style.FILL);
        }
        mBgPaint.setColor(color);
    }

    public void setProgressColor(int color) {
        if (mProgressPaint == null) {
            mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mProgressPaint.setStyle(Paint.Style.FILL);
        }
        mProgressPaint.setColor(color);
    }

    public void setRange(int min, int max) {
        mMin = min;
        mMax = max;
    }

    public void setProgress(int progress) {
        // Stores the value only; nothing here invalidates the drawable, so the host must trigger a
        // redraw.
        mProgress = progress;
    }

    @Override
    public int getOpacity() {
        // Reported as opaque regardless of the paint colors; setAlpha and setColorFilter leave the
        // paints unchanged.
        return PixelFormat.OPAQUE;
    }
}
