/*
 * Paints a pill-shaped progress bar over its GradientDrawable base. Each draw rebuilds a clip path
 * from the bounds and lets the base fill the background. It then fills a rectangle as wide as
 * getProgressWidth computes from progress, min and max, and optionally draws a short vertical
 * marker at the end of that fill. Both grow from the right edge in right-to-left layout. Setters
 * only store values, so callers must trigger redraws.
 */
package com.xiaomi.smarthome.newui.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;

public class ProgressDrawable extends GradientDrawable {
    private int mWidth;
    private int mHeight;
    private int mRadius;
    private Paint mProgressPaint;
    private Paint mCurrentLinePaint;
    private RectF circleLeft;
    private RectF circleRight;
    private RectF rectCenter;

    private double mProgress;
    private double mMin = 0;
    private double mMax = 100;

    private Path mPath = new Path();

    /**
     * The radius is half the height; two half-circle arcs joined by the middle rectangle form the
     * rounded clip shape.
     */
    private void initRes() {
        Rect rect = getBounds();
        mWidth = rect.width();
        mHeight = rect.height();
        mRadius = mHeight / 2;
        circleLeft = new RectF(0, 0, mRadius * 2, mRadius * 2);
        circleRight = new RectF(mWidth - mRadius * 2, 0, mWidth, mHeight);
        rectCenter = new RectF(mRadius, 0, mWidth - mRadius, mHeight);
        mPath.reset();
        mPath.addArc(circleLeft, 90, 180);
        mPath.addRect(rectCenter, Path.Direction.CCW);
        mPath.addArc(circleRight, -90, 180);
    }

    public void draw(Canvas canvas) {
        initRes();
        canvas.clipPath(mPath);
        int progressWidth = getProgressWidth();
        super.draw(canvas);
        if (null != mProgressPaint) {
            drawProgress(canvas, mProgressPaint, progressWidth);
        }
        if (null != mCurrentLinePaint) {
            float left = 1 == getLayoutDirection() ?
                    getBounds().right - progressWidth :
                    getBounds().left + progressWidth;
            // Clamping keeps the marker off the rounded ends: width 200 and height 40 limit it to
            // x 20–180 from the left bound.
            left = Math.max(left, getBounds().left + mRadius);
            left = Math.min(left, getBounds().right - mRadius);
            // The stroke is 6% of the height and the line spans the middle 28% of it: height 40
            // gives a 2.4 wide line from y 14.4 to 25.6.
            mCurrentLinePaint.setStrokeWidth(mHeight * 0.06F);
            canvas.drawLine(left, mHeight * 0.36F, left, mHeight * 0.64F, mCurrentLinePaint);
        }
    }

    public void drawProgress(Canvas canvas, Paint paint, int progressWidth) {
        Rect rect = getBounds();
        RectF rectF = 1 == getLayoutDirection() ?
                new RectF(rect.right - progressWidth, rect.top, rect.right, rect.bottom)
                : new RectF(rect.left, rect.top, rect.left + progressWidth, rect.bottom);
        canvas.drawRect(rectF, paint);

    }

    /**
     * With a marker, progress maps onto the span between the rounded ends, and exactly max snaps
     * to full width. For example, width 200, height 40 and range 0–100 turn progress 50 into 20 +
     * 50·160/100 = 100 and progress 0 into 20. Without a marker, progress 0 gives 0.
     */
    public int getProgressWidth() {
        if (null != mCurrentLinePaint) {
            int mBorderWidth = mRadius;
            if (mProgress == mMax) {
                return mWidth;
            } else {
                return (int) (mBorderWidth + (((mProgress - mMin) * (mWidth - ((double) mBorderWidth * 2))) / (mMax - mMin)));
            }
        } else {
            return (int) (((mProgress - mMin) * mWidth) / (mMax - mMin));
        }
    }

    public int getOpacity() {
        return -1;
    }

    public void setAlpha(int paramInt) {

    }

    public void setColorFilter(ColorFilter colorFilter) {
    }

    public ProgressDrawable() {
    }

    /**
     * Zero removes the marker, which also switches getProgressWidth to the full-width mapping.
     */
    public void setCurrentLine(int color) {
        if (0 == color) {
            mCurrentLinePaint = null;
        } else {
            mCurrentLinePaint = new Paint();
            mCurrentLinePaint.setAntiAlias(true);
            mCurrentLinePaint.setStrokeCap(Paint.Cap.ROUND);
            mCurrentLinePaint.setColor(color);
        }
    }

    /**
     * The paint is created once; until this is called, no fill is drawn.
     */
    public void setProgressColor(int color) {
        if (null == mProgressPaint) {
            mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mProgressPaint.setStyle(Paint.Style.FILL);
        }
        mProgressPaint.setColor(color);
    }

    public int getRadius() {
        return mRadius;
    }

    public void setMax(double max) {
        mMax = max;
    }

    public void setMin(double min) {
        mMin = min;
    }

    public void setProgress(double progress) {
        mProgress = progress;
    }
}
