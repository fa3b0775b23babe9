/*
 * Draws a left-to-right linear gradient clipped to a pill shape, with a shadowed circular thumb at
 * the current progress. On first use, draw builds the pill path and paints from the bounds, then
 * clips to that path, lets GradientDrawable fill the gradient, and draws the thumb on top. Callers
 * set the range, progress and thumb color beforehand, and the thumb's x position comes from
 * getProgressWidth.
 */
package com.xiaomi.smarthome.newui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;

public class GradientProgressDrawable extends GradientDrawable {
    private int mMax;
    private Paint mEdgePaint;
    private int mMin;
    private Path mPath;
    private int mProgress;
    private int mColorMin;
    private int mColorMax;
    private Paint mThumbPaint;
    private int mLeft;
    private int mTop;
    private int mWidth;
    private int mHeight;
    private int mRadius;
    private int mThumbMinRadius;
    private int mThumbMaxRadius;

    public GradientProgressDrawable() {
        mMin = 0;
        mMax = 100;
        mThumbMinRadius = 10;
        mThumbMaxRadius = 0;
        setGradientType(LINEAR_GRADIENT);
        setOrientation(Orientation.LEFT_RIGHT);
    }

    /**
     * initRes must run first, because clipPath needs mPath and drawThumb needs mThumbPaint and the
     * cached geometry.
     */
    public void draw(Canvas paramCanvas) {
        initRes();
        paramCanvas.clipPath(mPath);
        super.draw(paramCanvas);
        paramCanvas.save();
        drawThumb(paramCanvas);

        paramCanvas.restore();
    }

    private void drawThumb(Canvas canvas) {
        // With width 200 and height 40, the radius is 20, so a progress width of 5 is raised to 20
        // and one of 195 is lowered to 180; the thumb is centred at half height with radius 10.
        int pos = getProgressWidth();
        // keep the thumb inside the rounded ends
        if (pos < mRadius) {
            pos = mRadius;
        }

        if (pos > mWidth - mRadius) {
            pos = mWidth - mRadius;
        }

        mThumbPaint.setShadowLayer(24, 2,2,0x44444444);
        mThumbPaint.setAntiAlias(true);
        mThumbPaint.setColor(mColorMax);
        canvas.drawCircle(mLeft + pos, mTop + mRadius, mRadius / 2, mThumbPaint);
        mThumbPaint.clearShadowLayer();
    }

    private void initRes() {
        // Geometry is cached once both dimensions are non-zero, so later bounds changes do not
        // rebuild the path or the paints.
        if (mWidth == 0 || mHeight == 0) {
            Rect bounds = getBounds();
            mLeft = bounds.left;
            mTop = bounds.top;
            mWidth = bounds.width();
            mHeight = bounds.height();
            mRadius = mHeight / 2;
            RectF leftOval = new RectF(mLeft, mTop,
                    mLeft + (mRadius * 2), mTop + (mRadius * 2));
            RectF rightOval = new RectF(mLeft + mWidth - (mRadius * 2), mTop,
                    mLeft + mWidth, mTop + mHeight);
            RectF mid = new RectF(mLeft + mRadius, mTop,
                    mLeft + mWidth - (mRadius), mTop + mHeight);
            // The pill is a left half-circle arc, a middle rectangle and a right half-circle arc,
            // each sized from radius = height / 2.
            mPath = new Path();
            mPath.addArc(leftOval, 90, 180);
            mPath.addRect(mid, Path.Direction.CCW);
            mPath.addArc(rightOval, -90, 180);

            mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mEdgePaint.setColor(Color.LTGRAY);
            mEdgePaint.setStyle(Paint.Style.STROKE);
            mEdgePaint.setStrokeWidth(3);
            mEdgePaint.setAlpha(150);
        }

    }

    public void setAlpha(int paramInt) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    public void setRange(int min, int max) {
        this.mMin = min;
        this.mMax = max;
    }

    public void setThumbColor(int maxColor, int minColor) {
        this.mColorMax = maxColor;
        this.mColorMin = minColor;
    }

    public void setThumbMaxRadius(int radius) {
        this.mThumbMaxRadius = radius;
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
    }

    public void setThumbMinRadius(int radius) {
        this.mThumbMinRadius = radius;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    public int getProgressWidth() {
        // Maps progress linearly onto the width: with range 0..100, width 200 and progress 25,
        // (200 * 25) / 100 gives 50.
        return (int) ((float) (mWidth * (mProgress - mMin)) / (mMax - mMin));
    }
}
