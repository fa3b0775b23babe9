/*
 * A TextView that grows when it gains focus and shrinks back when it loses focus. It uses two
 * animator sets inflated lazily from animator resources and reused on later focus changes. Each
 * set is fixed at 380 ms and restarted from the beginning whenever focus flips again.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.xiaomi.smarthome.tv.R;

public class AnimButton extends TextView {
    private AnimatorSet mScaleBigger, mScaleSmaller;

    public AnimButton(Context context) {
        super(context);
    }

    public AnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Plays button_scale_smaller. The set is inflated on first use, cancelled if still running,
     * retargeted to this view and started.
     */
    private void zoomIn() {
        if (mScaleSmaller == null) {
            mScaleSmaller = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.button_scale_smaller);
            mScaleSmaller.setDuration(380);
        }
        if (mScaleSmaller.isRunning()) {
            mScaleSmaller.cancel();
        }
        mScaleSmaller.setTarget(this);
        mScaleSmaller.start();
    }

    /**
     * Plays button_scale_bigger, following the same inflate-once, cancel and restart steps as
     * zoomIn.
     */
    private void zoomOut() {
        if (mScaleBigger == null) {
            mScaleBigger = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.button_scale_bigger);
            mScaleBigger.setDuration(380);
        }
        if (mScaleBigger.isRunning()) {
            mScaleBigger.cancel();
        }
        mScaleBigger.setTarget(this);
        mScaleBigger.start();

    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused){
            // The whole root view is invalidated, not just this button, so the hierarchy redraws
            // as the button grows.
            this.getRootView().invalidate();
            zoomOut();
        }else{
            zoomIn();
        }
    }
}
