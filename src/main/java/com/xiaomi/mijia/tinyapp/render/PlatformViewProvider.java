/*
 * Creates a SurfaceTexture for each render request and attaches a platform view to it, so the
 * native renderer can draw that view's frames. The request's view name selects a ViewManager from
 * the pipeline's PlatformViewManager, which also converts the request's props. A shared counter
 * gives each texture a distinct surface id, and the frame-available listener reports that id back
 * through RenderPipeline.markTextureAvailable. PLATFORM_VIEW views are hosted in a
 * PlatformViewLayout, which is added to the layout given by setParentLayout. SURFACE_VIEW views
 * receive the SurfaceTexture directly.
 */
package com.xiaomi.mijia.tinyapp.render;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.PlatformViewType;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.xiaomi.mijia.tinyapp.TinyContext;
import com.xiaomi.velvavio.tinyapp.render.OnSurfaceTextureAvailable;
import com.xiaomi.velvavio.tinyapp.platformview.bridge.RenderRequestInfo;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PlatformViewProvider {

    private static final String TAG = "PlatformViewProvider";

    private HashMap<Integer, PlatformViewLayout> mAttachedView;
    private HashMap<Integer, TinySurfaceTexture> mSurfaceTexture;
    private TinyContext mContext;
    private RenderPipeline mPipeline;
    private FrameLayout mParentLayout;
    /**
     * Static, so ids stay distinct across every provider in the process; getAndIncrement hands out
     * 0, 1, 2 and so on.
     */
    private static final AtomicLong sSurfaceId = new AtomicLong(0);

    PlatformViewProvider(TinyContext context) {
        this.mContext = context;
        this.mPipeline = context.getPipeline();
    }


    /**
     * Returns null when no ViewManager is registered for the view name, and the new texture
     * otherwise. A view type other than the two below gets a texture with no view and no
     * availability callback.
     */
    TinySurfaceTexture getPlatformViewProvider(RenderRequestInfo renderRequestInfo) {

        ViewManager viewManager = mContext.getPipeline().getPlatformViewManager().
                getViewManager(renderRequestInfo.getViewName());
        if (viewManager == null) {
            Log.e(TAG, "get viewManager failed: " + renderRequestInfo.getViewName());
            return null;
        }

        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        TinySurfaceTexture tinySurfaceTexture = new TinySurfaceTexture(surfaceTexture, sSurfaceId.getAndIncrement());
        long surfaceId = tinySurfaceTexture.getSurfaceId();
        // Looks the pipeline up on each frame rather than capturing it, and skips the notice when
        // getPipeline returns null.
        surfaceTexture.setOnFrameAvailableListener(surfaceTexture1 -> {
            RenderPipeline pipeline = mContext.getPipeline();
            if (pipeline != null) {
                pipeline.markTextureAvailable(surfaceId);
            }
        });

        ReactStylesDiffMap props = new ReactStylesDiffMap(mContext.getPipeline().getPlatformViewManager().
                transformPropType(renderRequestInfo.getViewName(), renderRequestInfo.getPropMap()));

        ThemedReactContext context = new ThemedReactContext(mContext.getPipeline().getPlatformViewManager().getReactApplicationContext(), mContext);

        if (viewManager.getPlatformViewType() == PlatformViewType.PLATFORM_VIEW) {
            // Width and height are floats cast to int here and below, so a width of 100.7 gives a
            // 100-pixel buffer and view.
            tinySurfaceTexture.setOnSurfaceTextureAvailable(
                    new Runnable() {
                        @Override
                        public void run() {
                            tinySurfaceTexture.surfaceTexture().setDefaultBufferSize((int) renderRequestInfo.getWidth(), (int) renderRequestInfo.getHeight());
                        }
                    }
            );

            View view = viewManager.createView(context, props, null, null, null);
            PlatformViewLayout attachedLayout = new PlatformViewLayout(mContext);
            attachedLayout.setSurfaceTexture(tinySurfaceTexture.surfaceTexture());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) renderRequestInfo.getWidth(), (int) renderRequestInfo.getHeight());
            attachedLayout.addView(view, params);
            // mParentLayout must hold a layout before a PLATFORM_VIEW request arrives, because the
            // wrapper is added to it here at the same size as the view.
            mParentLayout.addView(attachedLayout, params);
        } else if (viewManager.getPlatformViewType() == PlatformViewType.SURFACE_VIEW) {
            // Here the view itself gets the SurfaceTexture to draw into. It is told through
            // OnSurfaceTextureAvailable once the buffer size has been set, if it implements that
            // interface.
            View view = viewManager.createView(context, props, null, null, surfaceTexture);
            tinySurfaceTexture.setOnSurfaceTextureAvailable(() -> {
                tinySurfaceTexture.surfaceTexture().setDefaultBufferSize((int) renderRequestInfo.getWidth(), (int) renderRequestInfo.getHeight());
                if (view instanceof OnSurfaceTextureAvailable) {
                    ((OnSurfaceTextureAvailable) view).onSurfaceTextureAvailable();
                }
            });
        }
        return tinySurfaceTexture;
    }

    void setParentLayout(FrameLayout parentLayout) {
        this.mParentLayout = parentLayout;
    }

}
