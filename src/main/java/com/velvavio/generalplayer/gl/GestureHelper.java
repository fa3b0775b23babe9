/*
 * Installs one touch listener on the video view. That listener always feeds a tap detector and
 * feeds a pinch detector only in full screen. The zoom scale lives here and is pushed to the view
 * on each pinch step, and the full-screen and touch flags can change at any time without
 * reinstalling the listener.
 */
package com.velvavio.generalplayer.gl;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.xiaomi.smarthome.camera.XmVideoViewGl;
import com.xiaomi.smarthome.fastvideo.VideoGlSurfaceView;

/**
 * Touch on a video view: a tap goes to the view listener; in full screen a pinch scales the video.
 */
public class GestureHelper {
    private final VideoGlSurfaceView mView;
    private boolean mFull;
    private boolean mTouchable = true;
    /**
     * Kept across setFull changes, so leaving and re-entering full screen resumes from the last
     * zoom.
     */
    private float mScale = 1.0f;
    private XmVideoViewGl.IVideoViewListener mListener;

    public GestureHelper(VideoGlSurfaceView view) {
        mView = view;
        final GestureDetector tap = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // With no listener set, the tap is dropped.
                if (mListener != null) mListener.onVideoViewClick();
                return true;
            }
        });
        final ScaleGestureDetector pinch = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to 1..4: scale 3.0 with factor 1.5 gives 4.0, and scale 1.2 with factor
                // 0.5 gives 1.0.
                mScale = Math.max(1.0f, Math.min(4.0f, mScale * detector.getScaleFactor()));
                mView.setScale(mScale, true);
                return true;
            }
        });
        view.setOnTouchListener((v, event) -> {
            // Returning false lets the view handle the event itself while touch is off.
            if (!mTouchable) return false;
            if (mFull) pinch.onTouchEvent(event);
            tap.onTouchEvent(event);
            // Consuming every event, including the down event, keeps the rest of the gesture
            // coming to this listener.
            return true;
        });
    }

    public void setFull(boolean full) {
        mFull = full;
    }

    public void setTouchable(boolean touchable) {
        mTouchable = touchable;
    }

    public void setVideoViewListener(XmVideoViewGl.IVideoViewListener listener) {
        mListener = listener;
    }
}
