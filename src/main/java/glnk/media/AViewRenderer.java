/*
 * Shows native video frames through an AView rather than a Surface. Native callbacks, given the
 * weak reference from native_setup, either allocate the RGB_565 frame bitmap or only ask the view
 * to redraw. The drawing itself happens in onRender(Canvas), which reads the frame while holding
 * nativeLockRender. Setting isClearScreen through clearScreen or stop makes the next onRender
 * paint black instead. Size events reach the listener through a Handler on the constructing
 * thread's looper or the main looper.
 */
package glnk.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

public final class AViewRenderer extends VideoRenderer {
	private static String TAG_LOG = "AViewRenderer-Java";
	
	private AView mView = null;
	private Bitmap mCanvasBitmap = null;
	private Context mContext = null;
	
	private EventHandler mEventHandler = null;
	private long mNativeContext;
	
	/**
	 * Consumed by the next onRender; start clears it, while stop and clearScreen set it. It is not
	 * guarded by lock.
	 */
	private boolean isClearScreen = false;
	private Matrix matrix = new Matrix();
	private Paint mPaint = new Paint();
	
	private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
	
	private static final int SURFACE_SET_VIDEO_SIZE = 5;
	private static final int SURFACE_RENDER = 1;

	private PorterDuffXfermode clearMode = new PorterDuffXfermode(
			PorterDuff.Mode.CLEAR);
	private PorterDuffXfermode dstoverMode = new PorterDuffXfermode(
			PorterDuff.Mode.DST_OVER);
	private PaintFlagsDrawFilter paintFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	
	private byte[] lock = new byte[0];
	
	public AViewRenderer(Context context,AView aView){
		this.mContext = context;
		this.mView = aView;
		// aView must be non-null; the view gets a reference back to this renderer.
		this.mView.setAViewRender(this);
		
		Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
        	mEventHandler = new EventHandler(this, looper);
        } else {
        	mEventHandler = null;
        }
       
        mPaint.setAntiAlias(true);  
        matrix.reset();
        
		native_setup(new WeakReference<AViewRenderer>(this));
	}
	
	public void clearScreen(){
		isClearScreen = true;
		// postInvalidate may be called from any thread; the black frame appears at the next draw.
		mView.postInvalidate();
	}
	
	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}
	
	/**
	 * 获取渲染图像
	 */
	@Override
	public Bitmap getFrame(){
		// A negative lock result returns null; a failed copy, such as of a null bitmap, still
		// unlocks and returns null.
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
	
	public final native int getVideoHeight();

	public final native int getVideoWidth();
	
	/**
	 * Returns the previous Matrix object, not a copy.
	 */
	public Matrix matrixChangeTo(Matrix specMatrix){
		Matrix currentMatrix = getMatrix();
		setMatrix(specMatrix);
		return currentMatrix;
	}
	
	protected void onRender(Canvas canvas) {
		try {
			// Clearing to transparent first means a smaller or moved frame leaves nothing of the
			// last one.
			mPaint.setXfermode(clearMode);
			canvas.drawPaint(mPaint);
			mPaint.setXfermode(dstoverMode);
			canvas.setDrawFilter(paintFilter);
			
			// A pending clear paints black and returns without touching native state, consuming
			// the flag.
			if(isClearScreen){
				canvas.drawColor(Color.BLACK);
				isClearScreen = false;
				return;
			}
			
			// The native lock is released in finally, so an exception from drawBitmap cannot leave
			// it held; mCanvasBitmap is read under that lock, not under lock.
			int result = nativeLockRender();
			if (result < 0)
				return;
			try {
				if (mCanvasBitmap != null)
					canvas.drawBitmap(mCanvasBitmap, getMatrix(), null);
			} finally {
				nativeUnlockRender();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void release(){
		// Recycling under lock keeps this from overlapping the swap in onPrepareBitmap;
		// native_release follows.
		synchronized (lock) {
			if(mCanvasBitmap != null){
				mCanvasBitmap.recycle();
			    mCanvasBitmap = null;
		    }
		}
		
		native_release();
	}

	public Matrix getMatrix() {
		return matrix;
	}

	public void setMatrix(Matrix matrix) {
		this.matrix = matrix;
	}
	
	public AView getView(){
	    return mView;	
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	public int start() {
		isClearScreen = false;
		return 0;
	}

	/**
	 * Only sets the flag; nothing is invalidated, so black appears at the view's next draw.
	 */
	public void stop() {
		isClearScreen = true;
	}
	
	/**
	 * An inner class, so it reads the outer listener field directly; SURFACE_RENDER is ignored
	 * because postRender invalidates the view itself.
	 */
	private class EventHandler extends Handler {
		private AViewRenderer mRender;
		
		public EventHandler(AViewRenderer render, Looper looper) {
			super(looper);
			mRender = render;
		}
		
		@Override
		public void handleMessage(Message msg) {
			 // Every message is dropped while mNativeContext is 0.
			 if (mRender.mNativeContext == 0) {
	                Log.w(TAG_LOG, "AViewRenderer went away with unhandled events");
	                return;
	         }
	         switch(msg.what) {
	         	case SURFACE_RENDER:
	         		break;
				case SURFACE_SET_VIDEO_SIZE:
					if (mOnVideoSizeChangedListener != null) {
						mOnVideoSizeChangedListener.onVideoSizeChanged(mRender, msg.arg1, msg.arg2);
					}
					break;
				default:
					 Log.e(TAG_LOG, "Unknown message type " + msg.what);
			 }
		}
	}
	
	private final native int nativeLockRender();
	private final native void nativeUnlockRender();
	
	private static void postEventFromNative(Object mediaSurfaceRender_ref, int what, int arg1, int arg2, Object obj) {
		AViewRenderer mediaSurfaceRender = (AViewRenderer) ((WeakReference)mediaSurfaceRender_ref).get();
        if (mediaSurfaceRender == null)
            return;
  
        if (mediaSurfaceRender.mEventHandler != null) {
            Message m = mediaSurfaceRender.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            mediaSurfaceRender.mEventHandler.sendMessage(m);
        }
	}
	
	private static void postRender(Object mediaSurfaceRender_ref, Bitmap bitmap) {
		// The bitmap argument is ignored; the redraw reads mCanvasBitmap.
		AViewRenderer mediaSurfaceRender = (AViewRenderer) ((WeakReference)mediaSurfaceRender_ref).get();
		if (mediaSurfaceRender == null)
			return;
		mediaSurfaceRender.mView.postInvalidate();
	}
	
	private static Bitmap prepareBitmap(Object mediaSurfaceRender_ref, int width, int height) {
		// Returns null to the caller once the renderer has been collected.
		AViewRenderer mediaSurfaceRender = (AViewRenderer) ((WeakReference)mediaSurfaceRender_ref).get();
		if (mediaSurfaceRender == null)
			return null;
		return mediaSurfaceRender.onPrepareBitmap(width, height);
	}

	private static void releaseBitmap(Object mediaSurfaceRender_ref,
			Bitmap bitmap) {
		AViewRenderer mediaSurfaceRender = (AViewRenderer) ((WeakReference)mediaSurfaceRender_ref).get();
		if(mediaSurfaceRender == null)
			return;
		mediaSurfaceRender.onReleaseBitmap(bitmap);
	}
	
	private Bitmap onPrepareBitmap(int width, int height) {
		// Allocated outside lock; the previous bitmap is recycled in the same locked swap. 320 by
		// 240 in RGB_565 needs 153,600 bytes.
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
	
	private final native void native_setup(Object mediaSurfaceRender_ref);
	private final native int native_setPlayerRenderer(long playerRenderer);
	private final native void native_release();

	@Override
	int setPlayerRenderer(long playerRenderer) {
		return native_setPlayerRenderer(playerRenderer);
	}
}
