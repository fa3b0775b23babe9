/*
 * Draws a gradient band whose position follows a linear 0-to-1 ValueAnimator. Each animator update
 * stores mProgress and invalidates the view, and onDraw turns that value into the band's left
 * edge. cancelAnim, setEnableAnim(false) and detaching from the window all reset mProgress to -1.
 * A finished sweep leaves it at 1, and onDraw skips that value as well.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A band of light that sweeps once across a focused tile (the suggested-device tiles of
 * AdRecommandDeviceView); it draws nothing while no sweep runs.
 */
public class ScanLightView extends View {
    private static final long SWEEP_MS = 800L;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private boolean mEnableAnim = true;
    /**
     * -1 marks that no sweep is running. onDraw paints only for values in [0, 1).
     */
    private float mProgress = -1f;

    public ScanLightView(Context context) {
        this(context, null);
    }

    public ScanLightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEnableAnim(boolean enableAnim) {
        mEnableAnim = enableAnim;
        if (!enableAnim) {
            cancelAnim();
        }
    }

    /** Starts one sweep from the left edge to the right one, when sweeps are enabled. */
    public void startAnim() {
        if (!mEnableAnim) {
            return;
        }
        // Any running sweep is cancelled first, so two animators never drive mProgress at once. A
        // call made mid-sweep restarts the band from the left edge.
        cancelAnim();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(SWEEP_MS);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    /** Stops the sweep where it is and clears the light. */
    public void cancelAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mProgress = -1f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling before detach stops the animator from invalidating a view that is no longer
        // shown.
        cancelAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        if (mProgress < 0f || mProgress >= 1f || width == 0) {
            return;
        }
        float band = width / 3f;
        // The band travels width + band, so it starts fully off the left edge and ends fully off
        // the right. With width 300 the band is 100, and left runs from -100 at progress 0,
        // through 100 at 0.5, to 300 at 1.
        float left = -band + (width + band) * mProgress;
        // The gradient runs from corner to corner of the band, transparent at both ends and
        // translucent in the middle. A new shader is built every frame because the band's bounds
        // move.
        mPaint.setShader(new LinearGradient(left, 0f, left + band, getHeight(),
                new int[]{0x00FFFFFF, 0x66FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, 0f, left + band, getHeight(), mPaint);
    }
}
