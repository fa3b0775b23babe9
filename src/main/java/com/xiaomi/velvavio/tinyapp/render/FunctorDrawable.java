/*
 * Supplies a drawable whose content comes from a native functor handle, which it fetches from its
 * native peer when constructed. On a hardware-accelerated canvas, draw passes that handle to the
 * canvas's callDrawGLFunction2 through reflection, using RecordingCanvas above API 28 and
 * DisplayListCanvas otherwise. On a software canvas, or when the reflective call throws, it fills
 * its bounds with a transparent paint instead. setAlpha only records a value for getOpacity and
 * requests a redraw on the main looper.
 */
package com.xiaomi.velvavio.tinyapp.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.facebook.jni.HybridData;
import com.facebook.jni.annotations.DoNotStrip;

import java.lang.reflect.Method;

public class FunctorDrawable extends Drawable {
    private static final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private long mNativeFunctor;
    private Paint mPaint;

    @DoNotStrip
    private HybridData mHybridData;
    private native HybridData initHybrid();
    private native long getFunctor();

    public FunctorDrawable(){
        // The native peer is created first, then its functor handle is read once and reused by
        // every draw.
        mHybridData = initHybrid();
        mNativeFunctor = getFunctor();

        mPaint = new Paint();
        // With a transparent colour the fallback rectangle leaves the area visually blank.
        mPaint.setColor(Color.TRANSPARENT);
    }

    private boolean doDraw(Canvas canvas) {
        boolean isDrawSuccess = false;
        // Returning false here sends draw to the fallback rectangle.
        if (!canvas.isHardwareAccelerated()) return isDrawSuccess;
        try {
            // For example, SDK 29 takes the RecordingCanvas branch, while SDK 28 takes the
            // DisplayListCanvas branch.
            if (Build.VERSION.SDK_INT > 28) { // P
                Method mObtainInstanceMethod = Class.forName("android.graphics.RecordingCanvas").getMethod(
                        "callDrawGLFunction2", long.class);
                mObtainInstanceMethod.setAccessible(true);
                mObtainInstanceMethod.invoke(canvas, this.mNativeFunctor);
            } else {
                Method mObtainInstanceMethod = Class.forName("android.view.DisplayListCanvas").getMethod(
                        "callDrawGLFunction2", long.class);
                mObtainInstanceMethod.setAccessible(true);
                mObtainInstanceMethod.invoke(canvas, this.mNativeFunctor);
            }
            // Reached only when lookup and invoke both return normally; any Throwable is swallowed
            // and the result stays false.
            isDrawSuccess = true;
        } catch (Throwable t) {
        }
        return isDrawSuccess;
    }

    /**
     * Starts at 0, so getOpacity reports TRANSLUCENT until 255 is set; it is not applied to the
     * paint.
     */
    private int alpha;

    private void invalidateOnMainThread() {
        // myLooper is null on a thread without a looper, so that case also posts to the main
        // thread.
        Looper looper = Looper.myLooper();
        if (looper != null && looper.equals(Looper.getMainLooper())) {
            invalidateSelf();
        } else {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    invalidateSelf();
                }
            });
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas.isHardwareAccelerated()) {
            if (!doDraw(canvas)) {
                canvas.drawRect(getBounds(), mPaint);
            }
        } else {
            canvas.drawRect(getBounds(), mPaint);
        }
    }

    @Override
    @Deprecated
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateOnMainThread();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Only exactly 255 counts as opaque; 254 or the initial 0 give TRANSLUCENT.
        return alpha == 255 ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
    }
}
