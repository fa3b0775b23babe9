/*
 * Wraps a SurfaceView as a RenderSurface: SurfaceHolder callbacks are forwarded to the registered
 * RenderCallback, with the holder's Surface as the surface object. Events arriving before a
 * callback is set are dropped.
 */
package com.velvavio.generalplayer.gl.glsurface;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class SurfaceRenderView extends SurfaceView implements RenderSurface {
    private RenderCallback renderCallback;

    public SurfaceRenderView(Context context) {
        super(context);
        // SurfaceView skips its own onDraw by default; clearing the flag lets it draw.
        setWillNotDraw(false);
        SurfaceHolder holder = getHolder();
        // A transparent format lets content behind the surface show through where nothing is
        // drawn.
        holder.setFormat(PixelFormat.TRANSPARENT);
        addSurfaceCallback(context);
    }

    @Override
    public void setOnFront(boolean onFront) {
        // Both z-order flags follow onFront, raising the surface over the window or leaving the
        // default order.
        setZOrderOnTop(onFront);
        setZOrderMediaOverlay(onFront);
    }

    private void addSurfaceCallback(Context context) {
        SurfaceHolder holder = getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (renderCallback != null) {
                    renderCallback.onSurfaceChanged(width, height);
                }
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (renderCallback != null) {
                    // Size is sent as 0x0 here; the real size follows in the surfaceChanged
                    // callback.
                    renderCallback.onSurfaceCreated(holder.getSurface(), 0, 0);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (renderCallback != null) {
                    renderCallback.onSurfaceDestroyed();
                }
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setRenderCallback(RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }
}
