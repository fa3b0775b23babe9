/*
 * SurfaceView that hands its surface to a native renderer and drives drawing from Choreographer
 * frame callbacks on the main thread. SurfaceHolder callbacks pass the surface and its size
 * changes to native code and set mIsPaused, which gates every frame. beginDrawLoop chains a
 * callback each vsync until endDrawLoop or surface loss, while drawOnce asks for a single frame.
 * Touch and key input go to the AndroidTouchProcessor. The native peer is freed only once the view
 * is destroyed and no surface is live.
 */
package com.xiaomi.mijia.tinyapp.render;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.facebook.jni.HybridData;
import com.facebook.jni.annotations.DoNotStrip;
import com.xiaomi.mijia.tinyapp.TinyContext;
import com.xiaomi.mijia.tinyapp.util.AndroidTraceUtil;

public class SkiaDrawSurfaceView extends SurfaceView implements SurfaceHolder.Callback, RenderView {

    @DoNotStrip
    private HybridData mHybridData;
    private SurfaceHolder mHolder;
    AndroidTouchProcessor mProcessor;
    private boolean mDrawLoopActive = false;
    /**
     * Starts true because no surface exists until surfaceCreated.
     */
    private boolean mIsPaused = true;
    private boolean mIsDestroy = false;
    /**
     * True while a frame callback is pending, so at most one is queued at a time.
     */
    private boolean mIsDrawPosted = false;

    public SkiaDrawSurfaceView(TinyContext context, AndroidTouchProcessor processor) {
        super(context);
        mProcessor = processor;
        mHybridData = initHybrid(context.getPipeline());
        init();

    }

    private void init() {
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    private native HybridData initHybrid(RenderPipeline renderPipeline);

    protected native void setBgColor(int color);

    protected native void setMode(String mode);

    protected native void surfaceAvailable(Object surface, int width, int height);

    protected native void surfaceDestroyedNative();

    protected native void surfaceSizeChanged(int width, int height);

    protected native void registerView(int renderMode);

    protected native void unregisterView();

    protected native void setDebugMode(boolean enable);


    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        // 置于顶层并使用透明格式
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
        AndroidTraceUtil.traceBegin("SkiaDrawSurfaceView_surfaceCreated");
        mIsPaused = false;
        // getWidth and getHeight give the view's size at this point; later sizes arrive through
        // surfaceChanged.
        surfaceAvailable(holder.getSurface(), getWidth(), getHeight());
        registerView(100);
        // A loop begun before the surface existed was halted by the paused check, so it is
        // restarted here.
        if (mDrawLoopActive) {
            postFrameLoop();
        }
        AndroidTraceUtil.traceEnd();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        AndroidTraceUtil.traceBegin("SkiaDrawSurfaceView_surfaceChanged");
        surfaceSizeChanged(width, height);
        AndroidTraceUtil.traceEnd();

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        surfaceDestroyedNative();
        mIsPaused = true;
        // Clearing the loop flag means a new surface does not resume drawing until beginDrawLoop
        // is called again.
        mDrawLoopActive = false;
        // If destroy ran while the surface was live, the native peer was kept. It is released now,
        // because mIsPaused is true.
        if (mIsDestroy) {
            destroy();
        }
    }

    @Override
    public void beginDrawLoop() {
        if (mDrawLoopActive) {
            return;
        }
        mDrawLoopActive = true;
        // Posted to the main looper because Choreographer.getInstance returns the calling thread's
        // instance, so the frame callbacks run on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.e("TinyRender", "beginDrawLoop");
                postFrameLoop();
            }
        });
    }

    private void postFrameLoop() {
        if (mIsDrawPosted) {
            return;
        }
        mIsDrawPosted = true;
        Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {

                // Cleared first so that the repost below, or a later drawOnce, can queue a new
                // callback.
                mIsDrawPosted = false;
                if (mIsPaused) {
                    return;
                }
                notifyDrawLoop();
                // With the loop inactive, as after drawOnce alone, the callback draws one frame
                // and stops.
                if (mDrawLoopActive) {
                    postFrameLoop();
                }
            }
        };
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    protected native void notifyViewDrawLoop();

    @Override
    public void notifyDrawLoop() {
        AndroidTraceUtil.traceBegin("SkiaDrawSurfaceView_notifyDrawLoop");
        notifyViewDrawLoop();
        AndroidTraceUtil.traceEnd();
    }

    @Override
    public void endDrawLoop() {
        mDrawLoopActive = false;
    }

    @Override
    public void drawOnce() {
        // Off the main thread the request goes through View.post, which keeps mIsDrawPosted and
        // Choreographer use on the main thread.
        if (Looper.getMainLooper().isCurrentThread()) {
            postFrameLoop();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    postFrameLoop();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (mIsDestroy) {
            return false;
        }
        int[] xy = new int[2];
        // The view's on-screen origin is passed along with the event.
        getLocationOnScreen(xy);
        return mProcessor.onTouchEvent(motionEvent, xy);
    }


    @Override
    public boolean dispatchKeyEvent(int keyCode, int action) {
        if (mIsDestroy) {
            return false;
        }
        return mProcessor.dispatchKeyEvent(keyCode, action);
    }

    /**
     * While a surface is still live, releasing the native peer waits for surfaceDestroyed.
     */
    public void destroy() {
        mIsDestroy = true;
        if (mIsPaused) {
            mHybridData.resetNative();
        }
    }

    @Override
    public void onTrimMemory() {

    }
}
