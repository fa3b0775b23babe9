/*
 * A view supplying a drawing surface, exposing its View, stacking control, and surface created,
 * resized and destroyed events through RenderCallback.
 */
package com.velvavio.generalplayer.gl.glsurface;

import android.view.View;

public interface RenderSurface {

    interface RenderCallback {
        void onSurfaceCreated(Object surface, int width, int height);
        void onSurfaceChanged(int width, int height);
        void onSurfaceDestroyed();
    }

    void setOnFront(boolean onFront);
    View getView();

    void setRenderCallback(RenderCallback renderCallback);
}
