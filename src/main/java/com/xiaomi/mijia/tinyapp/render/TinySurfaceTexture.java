/*
 * Pairs a SurfaceTexture with its native surface id and an availability flag that, once set, stays
 * set. The renderer calls onSurfaceTextureAvailable, and the runnable given to
 * setOnSurfaceTextureAvailable runs then, or at once if it is given afterwards. Both methods lock
 * the object, so the flag and the runnable are always read and written together.
 */
package com.xiaomi.mijia.tinyapp.render;

import android.graphics.SurfaceTexture;

import com.facebook.jni.annotations.DoNotStrip;

/**
 * A texture the renderer composites, with the id it is known by on the native side. What must
 * wait for the renderer to take the texture is set with setOnSurfaceTextureAvailable.
 */
public class TinySurfaceTexture {
    private final SurfaceTexture mSurfaceTexture;
    private final long mSurfaceId;
    private Runnable mOnSurfaceTextureAvailable;
    /**
     * Set only by the renderer's call and never cleared, so every later runnable runs immediately.
     */
    private boolean mAvailable;

    public TinySurfaceTexture(SurfaceTexture surfaceTexture, long surfaceId) {
        mSurfaceTexture = surfaceTexture;
        mSurfaceId = surfaceId;
    }

    public long getSurfaceId() {
        return mSurfaceId;
    }

    public SurfaceTexture surfaceTexture() {
        return mSurfaceTexture;
    }

    /**
     * Runs now if the renderer already took the texture, else once it does.
     */
    public synchronized void setOnSurfaceTextureAvailable(Runnable onAvailable) {
        // A new runnable replaces the earlier one, and null clears it.
        mOnSurfaceTextureAvailable = onAvailable;
        if (mAvailable && onAvailable != null) {
            onAvailable.run();
        }
    }

    /**
     * Called by the renderer once it has attached the texture.
     */
    @DoNotStrip
    public synchronized void onSurfaceTextureAvailable() {
        mAvailable = true;
        // The runnable runs on the calling thread while the lock is held.
        if (mOnSurfaceTextureAvailable != null) {
            mOnSurfaceTextureAvailable.run();
        }
    }
}
