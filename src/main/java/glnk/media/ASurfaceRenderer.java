/*
 * Draws video frames from native code onto the Surface of a SurfaceView. native_setup gets a weak
 * reference to the renderer, and the static callbacks take it back. prepareBitmap allocates and
 * returns the RGB_565 frame bitmap, postRender draws a bitmap on the calling thread, and
 * postEventFromNative queues events on a Handler. The lock array guards the frame bitmap, the
 * paused bit in mFlags and every surface draw, so these calls may come from different threads.
 */
package glnk.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;

public final class ASurfaceRenderer extends VideoRenderer implements SurfaceHolder.Callback {

	private static String TAG_LOG = "ASurfaceRender-Java";
	
	/**
	 * Current frame; swapped by onPrepareBitmap, copied by getFrame and recycled by release.
	 */
	private Bitmap mCanvasBitmap = null;
	private Context mContext = null;
	/**
	 * Never reassigned; it stays null when the constructor gets no SurfaceView.
	 */
	private Surface mSurface;
	private SurfaceView surfaceView;
	
	private EventHandler mEventHandler = null;
	/**
	 * EventHandler drops every message while this is 0.
	 */
	private long mNativeContext;
	
	private Matrix matrix = new Matrix();
	private Paint mPaint = new Paint();
	/**
	 * drawPaint with CLEAR wipes the canvas to transparent before each frame; the bitmap is drawn
	 * with a null paint, so neither mode applies to it.
	 */
	private PorterDuffXfermode clearMode = new PorterDuffXfermode(
			PorterDuff.Mode.CLEAR);
	private PorterDuffXfermode dstoverMode = new PorterDuffXfermode(
			PorterDuff.Mode.DST_OVER);
	/**
	 * Smooths frames that the matrix scales.
	 */
	private PaintFlagsDrawFilter paintFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	
	private OnVideoSizeChangedListener mOnVideoSizeChangedListener;

	/**
	 * Code 5 passes arg1 and arg2 to the size listener; code 1 is accepted and ignored.
	 */
	private static final int SURFACE_SET_VIDEO_SIZE = 5;
	private static final int SURFACE_RENDER = 1;
	
	private byte[] lock = new byte[0];
	/**
	 * Bit 0 is the paused flag; onRender skips drawing while it is set.
	 */
	private int mFlags = 0;
	
	public ASurfaceRenderer(Context context,SurfaceView surfaceView){
		this.mContext = context;
		this.surfaceView = surfaceView;
		if(surfaceView != null){
			mSurface = surfaceView.getHolder().getSurface();
			this.surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			this.surfaceView.getHolder().addCallback(this);
		}else{
			mSurface = null;
		}
		
		Looper looper;
        // Messages run on the constructing thread if it has a looper, else on the main thread;
        // with neither, native events are dropped.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
        	mEventHandler = new EventHandler(this, looper);
        } else {
        	mEventHandler = null;
        }
       
        mPaint.setAntiAlias(true);  
        matrix.reset();
        
        // Only a weak reference goes to native code, so each static callback returns early once
        // the renderer is collected.
        native_setup(new WeakReference<ASurfaceRenderer>(this));//标识为一个弱引用
	}
	
	public void clearScreen(){
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		release();
	}
	
	@Override
	public Bitmap getFrame() {
		// A negative result means no frame, so null is returned. The native lock is released even
		// if copying fails, for example on a null bitmap.
		int result = nativeLockRender();
		if(result < 0)
			return null;
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(mCanvasBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		nativeUnlockRender();
		return bitmap;
	}
	
	public native int getVideoHeight();

	public native int getVideoWidth();

	/**
	 * Returns the previous Matrix object itself, so a caller can restore it later.
	 */
	public Matrix matrixChangeTo(Matrix specMatrix) {
		Matrix currentMatrix = getMatrix();
		setMatrix(specMatrix);
		return currentMatrix;
	}
	
	public boolean pause() {
		synchronized (lock) {
			mFlags |= 0x01;
			return true;
		}
	}
	
	/**
	 * Recycling under lock keeps this from overlapping the bitmap swap in onPrepareBitmap.
	 */
	public void release() {
		synchronized (lock) {
			if(mCanvasBitmap != null){
				mCanvasBitmap.recycle();
			    mCanvasBitmap = null;
		    }
		}
		
		native_release();
	}
	
	public boolean resume(boolean isRedraw) {
		// Frames that arrive while paused are skipped, so the current frame is copied and painted
		// once before drawing resumes.
		if(isRedraw){
			Bitmap pCurrentBitmap = getFrame();
			try {
				synchronized (lock) {
					if (mSurface.isValid()) {
						Canvas canvas = mSurface.lockCanvas(null);
						if(canvas != null){
							mPaint.setXfermode(clearMode);
							canvas.drawPaint(mPaint);
							mPaint.setXfermode(dstoverMode);
							if(pCurrentBitmap != null){
								canvas.drawBitmap(pCurrentBitmap, getMatrix(), null);
							}
							mSurface.unlockCanvasAndPost(canvas);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		synchronized (lock) {
			// Clears bit 0 only: 0x03 becomes 0x02.
			mFlags &= 0xfffffffe;
			return true;
		}
	}

	public int start() {
		return -1;
	}

	public void stop() {
		
	}
		
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	public void surfaceCreated(SurfaceHolder holder) {
		System.out.println("surfaceCreated");
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}
	
	private Bitmap onPrepareBitmap(int width, int height) {
		// Allocated outside lock; only the swap is locked. At 640 by 480, RGB_565 uses two bytes
		// per pixel, so 614,400 bytes.
		Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.RGB_565);
		
		try {
			synchronized (lock) {
				onReleaseBitmap(mCanvasBitmap);
				mCanvasBitmap = bitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mCanvasBitmap;
	}

	private void onReleaseBitmap(Bitmap bitmap) {
		if(bitmap != null){
			bitmap.recycle();
		}
	}
	
	private void onRender(Bitmap bitmap) {
		try {
			synchronized (lock) {
				// Each early return comes before a canvas is locked, so none is left locked; any
				// drawing exception is printed and the frame dropped.
				if ((mFlags & 0x01) != 0)
					return;
				if (!mSurface.isValid())
					return;
				Canvas canvas = mSurface.lockCanvas(null);
				if (canvas == null)
					return;
				mPaint.setXfermode(clearMode);
				canvas.drawPaint(mPaint);
				mPaint.setXfermode(dstoverMode);
				canvas.setDrawFilter(paintFilter);
				canvas.drawBitmap(bitmap, getMatrix(), null);
				mSurface.unlockCanvasAndPost(canvas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Matrix getMatrix() {
		return matrix;
	}

	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}
	
	/**
	 * SURFACE_RENDER does nothing here because postRender draws frames directly.
	 */
	private static class EventHandler extends Handler {
		private ASurfaceRenderer mRender;
		
		public EventHandler(ASurfaceRenderer render, Looper looper) {
			super(looper);
			mRender = render;
		}
		
		@Override
		public void handleMessage(Message msg) {
			 if (mRender.mNativeContext == 0) {
	                Log.w(TAG_LOG, "ASurfaceRender went away with unhandled events");
	                return;
	         }
	         switch(msg.what) {
	         	case SURFACE_RENDER:
	         		break;
				case SURFACE_SET_VIDEO_SIZE:
					if (mRender.mOnVideoSizeChangedListener != null) {
						mRender.mOnVideoSizeChangedListener.onVideoSizeChanged(mRender, msg.arg1, msg.arg2);
					}
					break;
				default:
					 Log.e(TAG_LOG, "Unknown message type " + msg.what);
			 }
		}
	}
	
	/**
	 * Listeners then run on the Handler thread, not on the native caller's thread.
	 */
	private static void postEventFromNative(Object mediaSurfaceRender_ref, int what, int arg1, int arg2, Object obj) {
		ASurfaceRenderer mediaSurfaceRender = (ASurfaceRenderer) ((WeakReference)mediaSurfaceRender_ref).get();
        if (mediaSurfaceRender == null)
            return;
  
        if (mediaSurfaceRender.mEventHandler != null) {
            Message m = mediaSurfaceRender.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mediaSurfaceRender.mEventHandler.sendMessage(m);
        }
	}
	
	private static void postRender(Object mediaSurfaceRender_ref, Bitmap bitmap) {
		ASurfaceRenderer mediaSurfaceRender = (ASurfaceRenderer) ((WeakReference)mediaSurfaceRender_ref).get();
		if(mediaSurfaceRender == null)
			return;
		mediaSurfaceRender.onRender(bitmap);
	}
	
	private static Bitmap prepareBitmap(Object mediaSurfaceRender_ref, int width, int height) {
		ASurfaceRenderer mediaSurfaceRender = (ASurfaceRenderer) ((WeakReference)mediaSurfaceRender_ref).get();
		if(mediaSurfaceRender == null)
			return null;
		return mediaSurfaceRender.onPrepareBitmap(width, height);
	}

	/**
	 * Recycles the given bitmap; mCanvasBitmap itself is left unchanged.
	 */
	private static void releaseBitmap(Object mediaSurfaceRender_ref,
			Bitmap bitmap) {
		ASurfaceRenderer mediaSurfaceRender = (ASurfaceRenderer) ((WeakReference)mediaSurfaceRender_ref).get();
		if(mediaSurfaceRender == null)
			return;
		mediaSurfaceRender.onReleaseBitmap(bitmap);
	}
	
	private final native void native_setup(Object mediaDataSource_ref);
	private final native int native_setPlayerRenderer(long playerRenderer);
	private final native void native_release();
	
	private native int nativeLockRender();
	private native void nativeUnlockRender();
	
	public void setOnVideoSizeChangedListener(VideoRenderer.OnVideoSizeChangedListener l) {
		mOnVideoSizeChangedListener = l;
	}

	@Override
	int setPlayerRenderer(long playerRenderer) {
		return native_setPlayerRenderer(playerRenderer);
	}
	
	@Override
	public SurfaceView getView() {
		return (this.surfaceView);
	}
}
