/*
 * Java peer of a native render pipeline: it creates the native object through fbjni, forwards key,
 * touch and page lifecycle events to it, and serves platform-view requests. Construction must
 * finish before any other call, since the native methods act on the peer held in mHybridData.
 * registerPlatformViewModules hands the available view managers to the native side.
 * requestSurfaceTexture then lets native code obtain textures for those views through
 * PlatformViewProvider. destroy ends the peer's life.
 */
package com.xiaomi.mijia.tinyapp.render;

import android.widget.FrameLayout;

import com.facebook.jni.HybridData;
import com.facebook.jni.annotations.DoNotStrip;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.xiaomi.mijia.tinyapp.RuntimeHolder;
import com.xiaomi.mijia.tinyapp.TinyContext;
import com.xiaomi.velvavio.tinyapp.platformview.PlatformViewManager;
import com.xiaomi.velvavio.tinyapp.platformview.bridge.PlatformViewWrapper;
import com.xiaomi.velvavio.tinyapp.platformview.bridge.RenderRequestInfo;
import com.xiaomi.mijia.tinyapp.util.AndroidTraceUtil;
import com.xiaomi.velvavio.tinyapp.render.LifetimeDelegate;
import com.xiaomi.velvavio.tinyapp.render.PlatformContext;

import java.nio.ByteBuffer;
import java.util.Collection;

public class RenderPipeline implements LifetimeDelegate {
    private PlatformViewManager mPlatformViewManager = new PlatformViewManager();
    private PlatformViewProvider mPlatformProvider;
    @DoNotStrip
    private HybridData mHybridData;
    @DoNotStrip
    private PlatformContext mPlatformContext;
    @DoNotStrip
    private TinyContext mContext;

    /**
     * initHybrid comes first so that initializeRuntime has a native peer to act on. The runtime
     * holder is destroyed only after both calls have used it.
     */
    @DoNotStrip
    public RenderPipeline(TinyContext context, PlatformContext platformContext) {
        AndroidTraceUtil.traceBegin("RenderPipeline_constructor");
        this.mContext = context;
        this.mPlatformContext = platformContext;
        RuntimeHolder holder = context.getRuntime().getHolder();
        mHybridData = initHybrid(holder, mPlatformContext);
        initializeRuntime();
        mPlatformProvider = new PlatformViewProvider(context);
        AndroidTraceUtil.traceEnd();

        holder.destroy();
    }

    /**
     * Drops the provider's parent layout, then frees the native peer; no native method may be
     * called afterwards.
     */
    public void destroy() {
        mPlatformProvider.setParentLayout(null);
        mHybridData.resetNative();
    }

    public void setParentLayout(FrameLayout parentLayout) {
        mPlatformProvider.setParentLayout(parentLayout);
    }

    /**
     * The Java manager is initialised first so that its wrappers exist when they are passed to
     * native code.
     */
    public void registerPlatformViewModules(ReactPackage rp, ReactApplicationContext rctContext) {
        mPlatformViewManager.initPlatformViewManager(rp, rctContext);
        initializePlatformViewSupport(mPlatformViewManager.getPlatformViewWrappers());
    }

    /**
     * Called by PlatformViewProvider each time a texture it created has a new frame.
     */
    public native void markTextureAvailable(long surfaceId);

    public TinySurfaceTexture requestSurfaceTexture(RenderRequestInfo renderRequestInfo) {
        return mPlatformProvider.getPlatformViewProvider(renderRequestInfo);
    }

    /*package*/ boolean dispatchKeyEvent(int keyCode, int action) {
        return dispatchNativeKeyEvent(keyCode, action);
    }

    /*package*/ void dispatchPointerDataPacket(ByteBuffer buffer, int position) {
        dispatchTouchEvent(buffer, position);
    }

    /**
     * Display density of the context's resources, for example 3.0 on a screen where one dp is
     * three pixels.
     */
    public float getPixelDensity() {
        return mContext.getResources().getDisplayMetrics().density;
    }

    public PlatformContext getPlatformContext() {
        return mPlatformContext;
    }

    public PlatformViewManager getPlatformViewManager() {
        return mPlatformViewManager;
    }

    /**
     * Receives the page state from the LifetimeDelegate callbacks below: created 0, resumed 1,
     * paused 2, destroyed 3.
     */
    private native void onPageStateChange(int pageStatus);

    @Override
    public void onHostCreated() {
        onPageStateChange(0);
    }

    @Override
    public void onHostDestroyed() {
        onPageStateChange(3);
    }

    @Override
    public void onHostPause() {
        onPageStateChange(2);
    }

    @Override
    public void onHostResume() {
        onPageStateChange(1);
    }

    private native HybridData initHybrid(RuntimeHolder runtime, PlatformContext platformCtx);

    private native void initializeRuntime();

    private native void initializePlatformViewSupport(Collection<PlatformViewWrapper> platformViewWrapper);

    public native void invalidate();

    public native void dispatchTouchEvent(ByteBuffer buffer, int position);

    private native boolean dispatchNativeKeyEvent(int keyCode, int action);

    public native void clearFontCache();

}
