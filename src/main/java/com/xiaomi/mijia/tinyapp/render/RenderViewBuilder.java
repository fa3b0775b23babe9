/*
 * Creates the RenderView for a context, adds it to the parent layout filling both dimensions, and
 * returns it.
 */
package com.xiaomi.mijia.tinyapp.render;

import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.mijia.tinyapp.TinyContext;

public class RenderViewBuilder {

    public static RenderView build(TinyContext tinyContext, FrameLayout parentLayout, AndroidTouchProcessor processor) {
        RenderView renderView;

        // Both SDK branches create a SkiaDrawSurfaceView.
        if (Build.VERSION.SDK_INT > 30) {
            renderView = new SkiaDrawSurfaceView(tinyContext, processor);
        } else {
            renderView = new SkiaDrawSurfaceView(tinyContext, processor);
        }
        // The cast requires every RenderView built here to be a View.
        parentLayout.addView((View) renderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return renderView;
    }
}
