/*
 * Routes decoded video into GL rendering through an external OES texture. initial() creates the
 * texture, a SurfaceTexture on it and a Surface a producer can write frames into, then notifies
 * the listener. Each frame arrival sets updateSurface under mSurfaceLock and requests a render.
 * drawFrame later consumes that flag, latches the newest image and its transform matrix, and hands
 * a GlImage of the video size to the view. release deletes the texture and frees the
 * SurfaceTexture and Surface.
 */
package com.xiaomi.smarthome.fastvideo;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import com.velvavio.generalplayer.gl.GlImage;
import com.velvavio.generalplayer.gl.GeometryData;

import app.av.AvLog;

public class VideoFrameDecoderEmpty extends VideoFrameDecoder {

    /**
     * Appending hashCode keeps log lines of separate instances apart.
     */
    private final String TAG = "VideoDecoderEmpty" + this.hashCode();

    private volatile SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    private int mSurfaceTextureId;
    private volatile int mVideoWidth, mVideoHeight;

    private volatile Object mSurfaceLock = new Object();
    /**
     * Set by the frame-available callback and cleared by drawFrame and initial, always under
     * mSurfaceLock, so one arrival yields at most one latch.
     */
    private volatile boolean updateSurface = false;

    /**
     * 4x4 matrix refilled by getTransformMatrix on each latch and passed on to the view.
     */
    private float[] mTextureMatrix = new float[16];

    private GlImage mTexturePhoto;

    private OnSurfaceAvailableListener mOnSurfaceAvailableListener;

    public VideoFrameDecoderEmpty(VideoGlSurfaceView videoGlSurfaceView) {
        super(videoGlSurfaceView);
        AvLog.debug(TAG, "create");
    }

    /**
     * updateTexImage needs the GL context owning the texture, so this runs only from drawFrame on
     * the render thread.
     */
    private void updateSurfaceTexture(float[] mTextureMatrix) {
        if (this.mSurfaceTexture != null) {
            this.mSurfaceTexture.updateTexImage();
            this.mSurfaceTexture.getTransformMatrix(mTextureMatrix);
        }
    }

    @Override
    public void drawFrame() {
        synchronized (mSurfaceLock) {
            super.drawFrame();
            try {
                if (!updateSurface) {
                    return;
                }
                // Cleared before latching, so a frame that arrives after this draw sets the flag
                // again and gets its own render.
                updateSurface = false;
                int videoWidth = mVideoWidth;
                int videoHeight = VideoSizeUtils.fixVideoHeight(videoWidth, mVideoHeight);

                // The latch happens even when the size is still zero, so the producer's buffers
                // keep draining; the frame is just not shown.
                updateSurfaceTexture(mTextureMatrix);

                if (videoWidth == 0 || videoHeight == 0) {
                    AvLog.debug(TAG, "videoWidth:" + videoWidth + " videoHeight:" + videoHeight);
                    return;
                }
                mVideoGlSurfaceView.setWaterSize(videoWidth, videoHeight);
                // The GlImage is built once on the first sized frame and only resized afterwards.
                if (mTexturePhoto == null) {
                    mTexturePhoto = new GlImage(mSurfaceTextureId, videoWidth, videoHeight);
                    mTexturePhoto.setTextureTarget(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
                } else {
                    mTexturePhoto.setSize(videoWidth, videoHeight);
                }
                mVideoGlSurfaceView.updateTextureMatrix(mTextureMatrix);
                setPhoto(mTexturePhoto);
            } catch (Exception e) {
                AvLog.debug(TAG, "drawFrame e:" + e.getLocalizedMessage());
            }
        }
    }

    public Surface getSurface() {
        // Returns null before initial or once the Surface is no longer valid, so callers must
        // check.
        return (mSurface != null && mSurface.isValid()) ? mSurface : null;
    }

    @Override
    public void initial() {
        // Repeated calls are no-ops after the first initialisation.
        if (mInitialed) {
            return;
        }
        AvLog.debug(TAG, "initial");
        super.initial();
        mSurfaceTextureId = GeometryData.createTexture();
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mSurfaceTextureId);
        GeometryData.checkGlError("glBindTexture mTextureID");
        // External textures don't support mipmapping
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Clamp to edge is the only option
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        synchronized (mSurfaceLock) {
            // Drops any pending frame flag before the new SurfaceTexture exists.
            updateSurface = false;
        }
        GeometryData.checkGlError("surfaceCreated");

        mSurfaceTexture = new SurfaceTexture(mSurfaceTextureId);
        // The callback does no GL work; it only flags the frame and asks for a render.
        mSurfaceTexture.setOnFrameAvailableListener(surface -> {
            synchronized (mSurfaceLock) {
                updateSurface = true;
                requestRender();
            }
        });

        mSurface = new Surface(mSurfaceTexture);
        // Fires only if a listener was set before initial; setting one later gets no call.
        if (mOnSurfaceAvailableListener != null) {
            mOnSurfaceAvailableListener.onAvailable();
            AvLog.debug(TAG, "onAvailable");
        }
    }

    @Override
    public void release() {
        super.release();
        AvLog.debug(TAG, "VideoDecodeThread stop");

        GeometryData.deleteTexture(mSurfaceTextureId);

        if (mSurfaceTexture != null) {
            // The listener is detached first so no render is requested for a texture being freed.
            mSurfaceTexture.setOnFrameAvailableListener(null);
            mSurfaceTexture.release();
            mSurface.release();
            mSurfaceTexture = null;
        }
        mTexturePhoto = null;
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        AvLog.logOnAllFormatted(TAG, "setVideoSize %d:%d", width, height);
    }

    public void setOnSurfaceAvailableListener(OnSurfaceAvailableListener listener) {
        mOnSurfaceAvailableListener = listener;
    }

    public interface OnSurfaceAvailableListener {
        void onAvailable();
    }
}
