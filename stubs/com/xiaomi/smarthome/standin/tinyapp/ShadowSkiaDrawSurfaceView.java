/*
 * Stand-in for the tinyapp renderer's native side: the Skia view (libtiny_render). See ShadowHybridData.
 */
package com.xiaomi.smarthome.standin.tinyapp;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Surface;

import com.facebook.jni.HybridData;
import com.xiaomi.mijia.tinyapp.render.RenderPipeline;
import com.xiaomi.mijia.tinyapp.render.SkiaDrawSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** The render view: each surface it gets shows one plain solid placeholder, in its background colour. */
@Implements(value = SkiaDrawSurfaceView.class, isInAndroidSdk = false)
public class ShadowSkiaDrawSurfaceView extends ShadowSurfaceView {
    /** Dark slate grey: tells the placeholder apart from the window behind it. */
    private int mColor = Color.rgb(0x2F, 0x4F, 0x4F);

    @Implementation
    protected HybridData initHybrid(RenderPipeline renderPipeline) {
        return ShadowHybridData.live();
    }

    @Implementation
    protected void setBgColor(int color) {
        mColor = color;
    }

    @Implementation
    protected void surfaceAvailable(Object surface, int width, int height) {
        Surface target = (Surface) surface;
        Canvas canvas = target.lockCanvas(null);
        canvas.drawColor(mColor);
        target.unlockCanvasAndPost(canvas);
    }
}
