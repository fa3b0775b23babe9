/*
 * A FrameLayout that, once given a SurfaceTexture, draws its children onto a Surface over that
 * texture instead of onto the window canvas. Without a texture, or when the surface is no longer
 * valid, it draws normally.
 */
package com.xiaomi.mijia.tinyapp.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.widget.FrameLayout;

/**
 * Holds a platform view and draws it into the texture the renderer composites instead of onto
 * the screen.
 */
public class PlatformViewLayout extends FrameLayout {
    private Surface mSurface;

    public PlatformViewLayout(Context context) {
        super(context);
        // A FrameLayout skips draw by default, so this is needed for the redirect in draw to run.
        setWillNotDraw(false);
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (mSurface != null) {
            // The previous Surface is released before it is replaced or cleared, so every texture
            // change frees it.
            mSurface.release();
        }
        mSurface = surfaceTexture == null ? null : new Surface(surfaceTexture);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mSurface == null || !mSurface.isValid()) {
            super.draw(canvas);
            return;
        }
        Canvas surfaceCanvas = mSurface.lockCanvas(null);
        try {
            // The surface keeps its last frame, so it is cleared to transparent before the
            // children draw.
            surfaceCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            super.draw(surfaceCanvas);
        } finally {
            // Posting in finally unlocks the surface even if a child's draw throws.
            mSurface.unlockCanvasAndPost(surfaceCanvas);
        }
    }
}
