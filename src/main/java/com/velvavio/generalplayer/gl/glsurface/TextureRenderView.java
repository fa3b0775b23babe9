/*
 * Wraps a TextureView as a RenderSurface: its SurfaceTextureListener forwards availability, size
 * changes and destruction to the registered RenderCallback, handing over the SurfaceTexture itself
 * as the surface object. Events arriving before a callback is set are dropped.
 */
package com.velvavio.generalplayer.gl.glsurface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

public class TextureRenderView extends TextureView implements RenderSurface {
    private RenderCallback renderCallback;

    public TextureRenderView(Context context) {
        super(context);
        setupSurfaceListener(context);
    }

    private void setupSurfaceListener(Context context) {
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (renderCallback != null) {
                    renderCallback.onSurfaceChanged(width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (renderCallback != null) {
                    renderCallback.onSurfaceDestroyed();
                }
                // Returning true lets TextureView release the SurfaceTexture itself once this
                // returns, so the receiver must stop using it.
                return true;
            }

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (renderCallback != null) {
                    // Unlike the SurfaceView variant, the real width and height are known here and
                    // passed on.
                    renderCallback.onSurfaceCreated(surface, width, height);
                }
            }

            // Per-frame updates are not forwarded.
            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setOnFront(boolean onFront) {
        // Only raising is done; false leaves the view's order among its siblings unchanged.
        if (onFront) {
            bringToFront();
        }
    }

    @Override
    public void setRenderCallback(RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }
}
