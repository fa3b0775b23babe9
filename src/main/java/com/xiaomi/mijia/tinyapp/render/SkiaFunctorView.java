/*
 * Hosts native rendering inside an ordinary View: on a hardware-accelerated canvas it records a
 * native functor handle into the display list by reflection, and native code draws when that list
 * is replayed. Window attach, detach and every pre-draw size are forwarded to the native peer
 * created by initHybrid. mIsPaused and mIsDestroy together decide when the native peer is
 * released: at once if the view is detached, or otherwise deferred to onDetachedFromWindow. Touch
 * and key input go to the supplied AndroidTouchProcessor.
 */
package com.xiaomi.mijia.tinyapp.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.facebook.jni.HybridData;
import com.facebook.jni.annotations.DoNotStrip;
import com.xiaomi.mijia.tinyapp.TinyContext;
import com.xiaomi.mijia.tinyapp.util.AndroidTraceUtil;

import java.lang.reflect.Method;

public class SkiaFunctorView extends View implements RenderView {
  private static final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

  @DoNotStrip
  private HybridData mHybridData;

  /**
   * Handle returned by native getFunctor; 0 means none, and doDraw fetches a fresh one lazily in
   * that case.
   */
  private long mNativeFunctor = 0;
  private boolean mDrawLoopActive = false;
  private AndroidTouchProcessor mProcessor;
  private Paint mPaint;
  /**
   * Starts true and is only false while attached to a window; destroy() uses it to choose between
   * releasing the native peer now or waiting for detach.
   */
  private boolean mIsPaused = true; // 整个surface处于pause状态
  /**
   * Once set, key events are refused, and a later detach finishes the release that destroy() had
   * to postpone.
   */
  private boolean mIsDestroy = false;

  private int alpha;

  public SkiaFunctorView(TinyContext context, AndroidTouchProcessor touchProcessor) {
    super(context);
    mHybridData = initHybrid(context.getPipeline());
    mNativeFunctor = getFunctor();
    mProcessor = touchProcessor;
    mPaint = new Paint();
    mPaint.setColor(Color.TRANSPARENT);
    ViewTreeObserver vto = getViewTreeObserver();
    // Runs before every frame, so the native side gets the current measured size each time rather
    // than only on layout changes; returning true lets the frame proceed.
    vto.addOnPreDrawListener(() -> {
      final int height = getMeasuredHeight();
      final int width = getMeasuredWidth();
      surfaceSizeChanged(width, height);
      return true;
    });
  }

  // 通过反射调用隐藏的 drawGLFunctor2，把 native functor 挂到硬件加速画布上
  private boolean doDraw(Canvas canvas) {
    // Software canvases cannot record a functor, so the caller falls back to its plain rect.
    if (!canvas.isHardwareAccelerated()) {
      return false;
    }
    try {
      if (mNativeFunctor == 0) {
        mNativeFunctor = getFunctor();
      }
      // Above API 28 the hidden method lives on RecordingCanvas, otherwise on DisplayListCanvas;
      // both are called with the functor and a null Runnable.
      if (Build.VERSION.SDK_INT > 28) {
        Class recordingCanvasClz = Class.forName("android.graphics.RecordingCanvas");
        Method drawMethod =
            recordingCanvasClz.getMethod("drawGLFunctor2", long.class, Runnable.class);
        drawMethod.setAccessible(true);
        drawMethod.invoke(canvas, mNativeFunctor, null);
      } else {
        Class dlCanvasClz = Class.forName("android.view.DisplayListCanvas");
        Method drawMethod =
            dlCanvasClz.getMethod("drawGLFunctor2", long.class, Runnable.class);
        drawMethod.setAccessible(true);
        drawMethod.invoke(canvas, mNativeFunctor, null);
      }
      return true;
    } catch (Throwable throwable) {
      return false;
    }
  }

  @Override
  public void beginDrawLoop() {
    // Repeated calls while active do nothing, so only the first call forces a redraw.
    if (mDrawLoopActive) {
      return;
    }
    mDrawLoopActive = true;
    invalidate();
  }

  @Override
  public void destroy() {
    mIsDestroy = true;
    // While still attached the release is postponed: onDetachedFromWindow sets mIsPaused first and
    // then calls destroy() again, which lands here.
    if (mIsPaused) {
      mHybridData.resetNative();
    }
  }

  @Override
  public boolean dispatchKeyEvent(int keyCode, int action) {
    if (mIsDestroy) {
      return false;
    }
    return mProcessor.dispatchKeyEvent(keyCode, action);
  }

  @Override
  public void draw(Canvas canvas) {
    // The normal View drawing runs before the functor is recorded, so native output is drawn after
    // it.
    super.draw(canvas);
    AndroidTraceUtil.traceBegin("SkiaFunctorView_draw");
    if (canvas.isHardwareAccelerated()) {
      if (doDraw(canvas)) {
        // The native draw loop is notified only when the functor was actually recorded into this
        // frame.
        notifyDrawLoop();
      } else {
        // mPaint is transparent, so this fallback covers the bounds without drawing any visible
        // pixels.
        canvas.drawRect(new Rect(0, 0 ,getWidth(), getHeight()), mPaint);
      }
    } else {
      canvas.drawRect(new Rect(0, 0 ,getWidth(), getHeight()), mPaint);
    }
    AndroidTraceUtil.traceEnd();
  }

  @Override
  public void notifyDrawLoop() {
    AndroidTraceUtil.traceBegin("SkiaFunctorView_notifyDrawLoop");
    notifyViewDrawLoop();
    AndroidTraceUtil.traceEnd();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    AndroidTraceUtil.traceBegin("SkiaFunctorView_onAttachedToWindow");
    mIsPaused = false;
    // The view itself is passed as the surface object; its width and height may still be zero
    // here, and the pre-draw listener reports the measured size later.
    surfaceAvailable(this, getWidth(), getHeight());
    registerView(100);
    AndroidTraceUtil.traceEnd();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // The native surface is torn down before the flags change; clearing mDrawLoopActive lets
    // beginDrawLoop start again after a re-attach.
    surfaceDestroyedNative();
    mIsPaused = true;
    mDrawLoopActive = false;
    if (mIsDestroy) {
      destroy();
    }
  }

  private native HybridData initHybrid(RenderPipeline pipeline);

  private native long getFunctor();

  private native void resetFunctor();

  @Override
  public void drawOnce() {
    // postInvalidate may be called from a non-UI thread, unlike the invalidate used in
    // beginDrawLoop.
    postInvalidate();
  }

  @Override
  public void endDrawLoop() {
    // Only clears the flag and leaves any draw already scheduled in place.
    mDrawLoopActive = false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int[] x = new int[2];
    return mProcessor.onTouchEvent(event, x);
  }

  @Override
  public void onTrimMemory() {
    Log.e("FunctorView", "OnTrimMemory");
  }

  protected native void notifyViewDrawLoop();

  protected native void surfaceAvailable(Object surface, int pixelWidth, int pixelHeight);

  protected native void surfaceDestroyedNative();

  protected native void surfaceSizeChanged(int pixelWidth, int pixelHeight);

  protected native void setMode(String mode);
  protected native void registerView(int pid);
  protected native void unregisterView();

  protected native void setDebugMode(boolean isDebug);

  /**
   * Performs the same teardown as detach, then also resets the native functor and zeroes the
   * handle so the next doDraw obtains a new one through getFunctor.
   */
  class ReleaseRunnable implements Runnable {
    @Override
    public void run() {
      surfaceDestroyedNative();
      mIsPaused = true;
      mDrawLoopActive = false;
      resetFunctor();
      mNativeFunctor = 0;
    }
  }

  private final Runnable mReleaseRunnable = new ReleaseRunnable();
}
