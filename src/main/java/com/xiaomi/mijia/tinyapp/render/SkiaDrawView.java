/*
 * TextureView that wraps its SurfaceTexture in a Surface for a native renderer and sends touch
 * input to it as flat arrays of doubles. The SurfaceTextureListener callbacks register the surface
 * with native code, report resizes, and unregister the surface when it is destroyed. The native
 * peer is released only after both onViewRemoved and releaseSurface have run, in either order. If
 * no surface is held, onViewRemoved releases it at once.
 */
package com.xiaomi.mijia.tinyapp.render;

import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.facebook.jni.HybridData;
import com.facebook.jni.annotations.DoNotStrip;
import com.xiaomi.mijia.tinyapp.TinyContext;

public class SkiaDrawView extends TextureView implements TextureView.SurfaceTextureListener {
    @DoNotStrip
    private HybridData mHybridData;

    @DoNotStrip
    private Surface mSurface;

    @DoNotStrip
    private TinyContext mContext;

    @DoNotStrip
    private boolean mViewRemoved;

    private static final String TAG = "Java::JniSkiaDrawView";


    public SkiaDrawView(TinyContext context) {
        super(context);

        this.mContext = context;

        mHybridData = initHybrid(context.getPipeline());
        setSurfaceTextureListener(this);
        setOpaque(false);
    }


    private native HybridData initHybrid(RenderPipeline renderPipeline);

    /**
     * Overridden with a no-op, so View background calls change nothing; setBgColor is the native
     * route for a colour.
     */
    @Override
    public void setBackgroundColor(int color) {

    }

    protected native void setMode(String mode);

    protected native void surfaceAvailable(Object surface, int width, int height);

    protected native void surfaceSizeChanged(int width, int height);

    protected native void surfaceDestroyed();

    protected native void registerView(int renderMode);

    protected native void unregisterView();

    protected native void setDebugMode(boolean enable);

    protected native void setBgColor(int color);

    protected native void updateTouchPoints(double[] position);

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        // The Surface is kept so that releaseSurface can release it later.
        mSurface = new Surface(surface);
        surfaceAvailable(mSurface, width, height);
        registerView(100);
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        surfaceSizeChanged(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        unregisterView();

        surfaceDestroyed();

        // Returning false tells TextureView not to release the SurfaceTexture itself. mSurface
        // stays set until releaseSurface runs.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

    }

    /**
     * With no surface held there is nothing to wait for, so the native peer is freed at once;
     * otherwise releaseSurface frees it.
     */
    void onViewRemoved() {
        mViewRemoved = true;
        if (mSurface == null) {
            mHybridData.resetNative();
        }
    }

    public void releaseSurface() {
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }

        // Frees the native peer only if the view has already been removed; otherwise onViewRemoved
        // will free it.
        if (mViewRemoved) {
            mHybridData.resetNative();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        MotionEvent.PointerCoords pointerCoords = new MotionEvent.PointerCoords();
        // Pointer down and up concern one pointer, so only the pointer at the action index is
        // sent.
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            // [x, y, force, motionType, identifier]
            double[] touchInfo = new double[5];
            int pointerIndex = motionEvent.getActionIndex();
            motionEvent.getPointerCoords(pointerIndex, pointerCoords);
            touchInfo[0] = pointerCoords.x;
            touchInfo[1] = pointerCoords.y;
            touchInfo[2] = motionEvent.getPressure(pointerIndex);
            touchInfo[3] = (double) motionActionToType(action);
            touchInfo[4] = (double) motionEvent.getPointerId(pointerIndex);
            updateTouchPoints(touchInfo);
        } else {
            // Other actions send every pointer, each tagged with the same type. Two fingers moving
            // give [x0, y0, p0, 1, id0, x1, y1, p1, 1, id1].
            int pointerCount = motionEvent.getPointerCount();
            double[] touchInfo = new double[pointerCount * 5];
            int valueIndex = 0;
            for (int i = 0; i < pointerCount; i++) {
                motionEvent.getPointerCoords(i, pointerCoords);
                touchInfo[valueIndex++] = pointerCoords.x;
                touchInfo[valueIndex++] = pointerCoords.y;
                touchInfo[valueIndex++] = motionEvent.getPressure(i);
                touchInfo[valueIndex++] = (double) motionActionToType(action);
                touchInfo[valueIndex++] = (double) motionEvent.getPointerId(i);
            }
            updateTouchPoints(touchInfo);
        }
        return true;
    }

    /**
     * Maps actions to 0 for down, 1 for move, 2 for up and 3 for cancel; any other action, such as
     * a hover, also yields 3.
     */
    private static int motionActionToType(int action) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                return 0;
            case MotionEvent.ACTION_MOVE:
                return 1;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                return 2;
            case MotionEvent.ACTION_CANCEL:
                return 3;
        }
        return 3;
    }
}
