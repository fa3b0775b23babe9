/*
 * Draws a rectangle whose width is the view's width times mProgress. A decelerating 0-to-1
 * ValueAnimator drives mProgress over FILL_MS. Hiding the view cancels the fill and empties the
 * bar.
 */
package com.xiaomi.smarthome.tv.ui.view.scene;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * The bar under a scene item that fills from left to right once the scene is started.
 */
public class HorizontalProgressView extends View {
    private static final long FILL_MS = 1500L;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    /**
     * The filled fraction of the width, from 0 to 1. It stays at 1 after a fill completes, until
     * the view is hidden.
     */
    private float mProgress;

    public HorizontalProgressView(Context context) {
        this(context, null);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(0xFF32BAC0);
    }

    /** Fills the bar from empty; a fill still running starts over. */
    public void startProgressAnimation() {
        if (mAnimator != null) {
            // Cancelling the old animator keeps it from writing mProgress alongside the new one.
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(FILL_MS);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only hiding resets the bar. Showing the view again does not start a fill;
        // startProgressAnimation has to be called for that.
        if (visibility != VISIBLE) {
            if (mAnimator != null) {
                mAnimator.cancel();
                mAnimator = null;
            }
            mProgress = 0f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At progress 0.5 on a bar 200 px wide, the rectangle spans x from 0 to 100.
        canvas.drawRect(0f, 0f, getWidth() * mProgress, getHeight(), mPaint);
    }
}
