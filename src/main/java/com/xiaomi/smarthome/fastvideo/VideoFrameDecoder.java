/*
 * Holds the flag and the GlImage that the view reads each frame. The view calls drawFrame and then
 * getPhoto on its GL thread.
 */
package com.xiaomi.smarthome.fastvideo;

import com.velvavio.generalplayer.gl.GlImage;

/**
 * Supplies the picture a VideoGlSurfaceView draws; runs on its GL thread.
 */
public class VideoFrameDecoder {
    protected final VideoGlSurfaceView mVideoGlSurfaceView;
    /**
     * Set by initial() and cleared by release(); volatile because isInitial() reads it off the GL
     * thread.
     */
    protected volatile boolean mInitialed;
    /**
     * volatile so a photo set on another thread is seen by the next onDrawFrame. release() clears
     * it, and the view then draws only black.
     */
    private volatile GlImage mPhoto;

    public VideoFrameDecoder(VideoGlSurfaceView videoGlSurfaceView) {
        mVideoGlSurfaceView = videoGlSurfaceView;
    }

    public void initial() {
        mInitialed = true;
    }

    /**
     * Called just before getPhoto on every frame. Here it does nothing, so the picture comes only
     * from setPhoto.
     */
    public void drawFrame() {
    }

    public void release() {
        mInitialed = false;
        mPhoto = null;
    }

    public void setPhoto(GlImage photo) {
        mPhoto = photo;
    }

    public GlImage getPhoto() {
        return mPhoto;
    }

    public void requestRender() {
        mVideoGlSurfaceView.requestRender();
    }
}
