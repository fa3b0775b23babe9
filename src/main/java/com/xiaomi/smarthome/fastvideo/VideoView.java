/*
 * Hosts a VideoGlSurfaceView inside a FrameLayout. It forwards visibility, alpha, scale, mask,
 * snapshot and touch settings to that view or to a GestureHelper bound to it. One call to
 * attachVideo or attachVideoRemote picks the mode. In local mode the surface view decodes and
 * draws the frames passed to drawVideoFrame. In remote mode a VideoFrameDecoderEmpty is installed,
 * and its Surface, returned by getSurface, is rendered into directly. Before either attach call
 * there is no decoder, so surface queries return null and surface listeners are dropped.
 */
package com.xiaomi.smarthome.fastvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velvavio.generalplayer.gl.GestureHelper;
import com.xiaomi.smarthome.camera.VideoFrame;
import com.xiaomi.smarthome.camera.XmVideoViewGl;
import com.xiaomi.smarthome.device.api.DeviceStat;

import app.av.ApiHolder;
import app.av.AvLog;

public class VideoView extends FrameLayout {

    /**
     * The hashCode suffix lets log lines from several instances be told apart.
     */
    final String TAG = "VideoView" + hashCode();
    private GestureHelper mGestureHelper;
    /**
     * Set by the first attach call; later attach calls are ignored, so the mode cannot be switched
     * on the same view.
     */
    private boolean mAttached;
    /**
     * True only after a remote-mode attach; it gates drawVideoFrame and setVideoSize.
     */
    private boolean mRemotePlay;
    /**
     * Created only in remote mode and null otherwise, so each use must check it or be guarded by
     * mRemotePlay.
     */
    private VideoFrameDecoderEmpty mVideoFrameDecoderEmpty;
    private VideoGlSurfaceView mSurfaceView;

    public VideoView(Context context) {
        super(context);
        init(null, false);
    }

    public VideoView(Context context, Bitmap mask, boolean autoFront) {
        super(context);
        init(mask, autoFront);
    }

    /**
     * mask and autoFront go straight to the surface view; the one-argument constructor passes null
     * and false. GestureHelper wraps the surface view so gestures act on it.
     */
    private void init(Bitmap mask, boolean autoFront) {

        mSurfaceView = new VideoGlSurfaceView(getContext(), autoFront, mask);
        mSurfaceView.setAutoRelease(true);
        mSurfaceView.setKeepScreenOn(true);
        addView(mSurfaceView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mGestureHelper = new GestureHelper(mSurfaceView);
    }

    /**
     * Looks up the device by did and asks the API whether its model is a remote player. An unknown
     * did, where deviceStat is null, falls back to local decoding.
     */
    public void attachVideo(String did) {
        if (mSurfaceView != null && !mAttached) {
            mAttached = true;
            mSurfaceView.setDid(did);
            DeviceStat deviceStat = ApiHolder.getApi().getDeviceByDid(did);
            // Remote players render to a surface instead of decoding frames locally
            if (deviceStat != null && ApiHolder.getApi().isRemotePlayer(deviceStat.model)) {
                mRemotePlay = true;
                mVideoFrameDecoderEmpty = new VideoFrameDecoderEmpty(mSurfaceView);
                mSurfaceView.changeVideoFrameDecoder(mVideoFrameDecoderEmpty);
            } else {
                mSurfaceView.initVideoFrameDecoder();
            }
        }
    }

    /**
     * Forces remote mode without consulting the device model.
     */
    public void attachVideoRemote(String did) {
        if (mSurfaceView != null && !mAttached) {
            mAttached = true;
            mRemotePlay = true;
            mSurfaceView.setDid(did);
            mVideoFrameDecoderEmpty = new VideoFrameDecoderEmpty(mSurfaceView);
            mSurfaceView.changeVideoFrameDecoder(mVideoFrameDecoderEmpty);
        }
    }

    /**
     * Does nothing before a remote attach because the decoder is still null;
     * checkWithSurfaceAvailableListener also handles an already ready surface.
     */
    public void setOnSurfaceAvailableListener(VideoFrameDecoderEmpty.OnSurfaceAvailableListener onSurfaceAvailableListener) {
        if (mVideoFrameDecoderEmpty != null) {
            mVideoFrameDecoderEmpty.setOnSurfaceAvailableListener(onSurfaceAvailableListener);
        }
    }

    public void setOnFront() {
        if (mSurfaceView != null) {
            mSurfaceView.setOnFront(true);
        }
    }

    public void setIsFull(boolean isFull) {
        mSurfaceView.setIsFull(isFull);
        mGestureHelper.setFull(isFull);
    }

    /**
     * Only the child's alpha changes; the container's own alpha is left as is.
     */
    @Override
    public void setAlpha(float alpha) {
        mSurfaceView.setAlpha(alpha);
    }

    public void resetScale() {
        mSurfaceView.setScale(1.0f, false);
    }

    public void setOnScaleListener(XmVideoViewGl.OnScaleListener listener) {
        mSurfaceView.setOnScaleListener(listener);
    }

    /**
     * Also applied to the child so that the GL view's visibility matches the container's.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (mSurfaceView != null) {
            mSurfaceView.setVisibility(visibility);
        }
    }

    public boolean isInitialized() {
        return mSurfaceView != null && mSurfaceView.isInitial();
    }

    public boolean isRemotePlay() {
        return mRemotePlay;
    }

    public Surface getSurface() {
        if (mVideoFrameDecoderEmpty == null) {
            return null;
        }
        return mVideoFrameDecoderEmpty.getSurface();
    }

    /**
     * Ignored in remote mode, where video reaches the Surface instead.
     */
    public void drawVideoFrame(VideoFrame frame) {
        if (!mRemotePlay) {
            mSurfaceView.drawVideoFrame(frame);
        }
    }

    /**
     * Only pauses the surface view; mAttached and the mode are not reset.
     */
    public void release() {
        mSurfaceView.onPause();
    }


    public void setAutoRelease(boolean b) {
        mSurfaceView.setAutoRelease(b);
    }

    /**
     * The same flag drives both auto-release and auto-detach.
     */
    public void setAutoDetach(boolean autoDetach) {
        if (mSurfaceView != null) {
            mSurfaceView.setAutoRelease(autoDetach);
            mSurfaceView.setAutoDetach(autoDetach);
        }
    }

    public void setMask(Bitmap mask) {
        mSurfaceView.setMask(mask);
    }

    public void setVideoViewListener(XmVideoViewGl.IVideoViewListener listener) {
        mGestureHelper.setVideoViewListener(listener);
    }

    public void setTouchable(boolean touchable) {
        mGestureHelper.setTouchable(touchable);
    }

    public void disableTouch() {
        mGestureHelper.setTouchable(false);
    }

    public void snapshot(final XmVideoViewGl.PhotoSnapCallback callback) {
        if (mSurfaceView != null) {
            mSurfaceView.snap(callback);
        }
    }

    /**
     * Only has an effect in remote mode; mVideoFrameDecoderEmpty is always set whenever
     * mRemotePlay is true.
     */
    public void setVideoSize(int width, int height) {
        if (mRemotePlay) {
            mVideoFrameDecoderEmpty.setVideoSize(width, height);
            AvLog.debugFormatted(TAG, "setVideoSize %d:%d", width, height);
        }
    }

    /**
     * If the Surface already exists, the listener fires at once on the calling thread. Otherwise
     * it is registered for later, or dropped if no remote decoder exists yet.
     */
    public void checkWithSurfaceAvailableListener(final VideoFrameDecoderEmpty.OnSurfaceAvailableListener listener) {
        if (getSurface() != null) {
            if (listener != null) {
                listener.onAvailable();
            }
        } else {
            if (mVideoFrameDecoderEmpty != null) {
                mVideoFrameDecoderEmpty.setOnSurfaceAvailableListener(listener);
            }
        }
    }

    public void setMinScale(boolean min) {
        mSurfaceView.setMinScale(min);
    }
}
