package com.velvavio.generalplayer.gl.glsurface;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.av.AvLog;
import app.av.CameraSdkConfig;
import egl.EglCore;

public class GLSurfaceView extends FrameLayout implements RenderSurface.RenderCallback {

	private static final boolean LOG_ATTACH_DETACH = false;
	private GLThread mGLThread;
	protected GLRenderer mRenderer;
	private boolean mDetached;
	protected int mDebugFlags;
	private RenderSurface mRenderView;
	private boolean mUseTextureView = false;

	public GLSurfaceView(Context context) {
		super(context);
		init(context);
	}

	public GLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GLSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public GLSurfaceView(Context context, boolean usetextureview) {
		super(context);
		mUseTextureView = usetextureview;
		init(context);
	}

	private void checkRenderThreadState() {
		if (mGLThread != null) {
			throw new IllegalStateException("setRenderer has already been called for this instance.");
		}
	}

	static final String TAG = "GLOptionalViewEGL14";

	private static final int DEBUG_LOG_GL_CALLS = 0x2;
	private static final int DEBUG_CHECK_GL_ERROR = 0x1;
	private Object mNativeWindow;

	private void init(Context context) {
		
		int flags = context.getApplicationContext().getApplicationInfo().flags;
		// The &= overwrites flags, but only the debuggable bit is tested afterwards.
		if ((flags &= ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
			setDebugFlags(DEBUG_CHECK_GL_ERROR | DEBUG_LOG_GL_CALLS);
		}
		
		// The global setting can force a texture view but never turn off one asked for in the
		// constructor.
		mUseTextureView |= CameraSdkConfig.useTextureView;
		if (mUseTextureView) {
			mRenderView = new TextureRenderView(context);
		} else {
			mRenderView = new SurfaceRenderView(context);
		}
		AvLog.logOnAllFormatted(TAG, "create %b", mUseTextureView);
		addView(mRenderView.getView());
		mRenderView.setRenderCallback(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mGLThread != null) {
			mGLThread.requestExitAndWait();
		}
		mDetached = true;
	}

    public EglCore getEglCore() {
        // Null until setRenderer is called; afterwards it returns the render thread's core, which
        // is set only after that thread initializes EGL.
        return mGLThread != null ? mGLThread.eglHelper.eglCore : null;
    }
    
	/**
	 * Set the rendering mode of the render thread.
	 * 
	 * @param renderMode
	 *            the new rendering mode
	 */
	public void setRenderMode(int renderMode) {
		// Throws NullPointerException before setRenderer, unlike requestRender.
		mGLThread.setRenderMode(renderMode);
	}

	/**
	 * Get the current rendering mode.
	 * 
	 * @return the current rendering mode.
	 */
	public int getRenderMode() {
		return mGLThread.getRenderMode();
	}

	/**
	 * Set the debug flags to a new value. The value is constructed by ORing
	 * together flags like DEBUG_CHECK_GL_ERROR and DEBUG_LOG_GL_CALLS.
	 */
	public void setDebugFlags(int debugFlags) {
		mDebugFlags = debugFlags;
	}

	/**
	 * Get the current value of the debug flags.
	 * 
	 * @return the current value of the debug flags.
	 */
	public int getDebugFlags() {
		return mDebugFlags;
	}

	/**
	 * Request that the renderer render a frame. Does nothing before a
	 * renderer has been set.
	 */
	public void requestRender() {
		if (mGLThread != null) {
			mGLThread.requestRender();
		}
	}

	public void onPause() {
		if(mGLThread!=null && mRenderer!=null)
			mGLThread.onPause();
	}

	public void onResume() {
		if(mGLThread!=null && mRenderer!=null)
			mGLThread.onResume();
	}

	/**
	 * Install a custom Renderer object that will be responsible for actually
	 * drawing frames.
	 * 
	 * @param renderer
	 *            the renderer to use to perform OpenGL drawing.
	 */
	public void setRenderer(GLRenderer renderer) {
		checkRenderThreadState();
		mRenderer = renderer;
		mGLThread = new GLThread();
		// A window reported before setRenderer is passed to the new thread so rendering can begin
		// on it.
		mGLThread.setSurface(mNativeWindow);
		mGLThread.setRenderer(renderer);
        mGLThread.start();
	}

	/**
	 * Queue a runnable to be run on the GL rendering thread. Must not be
	 * called before a renderer has been set.
	 * 
	 * @param r
	 *            the runnable to be run on the GL rendering thread.
	 */
	public void queueEvent(Runnable r) {
        mGLThread.queueEvent(r);
	}

    @Override
    public void onSurfaceCreated(Object nativeWindow, int widht, int height) {
    	// The window is kept so a thread made later by setRenderer or after re-attach can use it.
    	mNativeWindow = nativeWindow;
     if(mGLThread != null){
          mGLThread.setSurface(nativeWindow);
          mGLThread.acquireRenderSurface();
          // Zero sizes are skipped; the size will come from onSurfaceChanged.
          if (widht > 0 && height > 0) {
              mGLThread.setSize(widht, height);
          }
     }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
     if(mGLThread != null) mGLThread.setSize(width, height);
    }

    @Override
    public void onSurfaceDestroyed() {
     if (mGLThread != null) {
         mGLThread.releaseRenderSurface();
     }
    }

	public void makeCurrent() {
		if(mGLThread!=null)mGLThread.eglHelper.makeCurrent();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only a view that was detached with a renderer set needs a new thread, since detaching
		// ended the old one.
		if (mDetached && mRenderer!=null) {
			// Render mode 1 is assumed to be the thread default, so only other modes are copied
			// over.
			int renderMode = 1; // default render mode
			if (mGLThread != null) {
				renderMode = mGLThread.getRenderMode();
			}
			mGLThread = new GLThread();
			mGLThread.setSurface(mNativeWindow);
			mGLThread.setRenderer(mRenderer);
            
			if (renderMode != 1) {
				mGLThread.setRenderMode(renderMode);
			}
			mGLThread.start();
		}
		mDetached = false;
	}
	
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		// The inner view follows visibility only once a renderer is set.
		if(mRenderer!=null)mRenderView.getView().setVisibility(visibility);
	}
	
	public void setOnFront(boolean front) {
		mRenderView.setOnFront(front);
	}
	
	@Override
	protected void finalize() throws Throwable {
		try {
			if (mGLThread != null) {
				// stop the render thread if the view is collected while it still runs
				mGLThread.requestExitAndWait();
			}
		} finally {
			super.finalize();
		}
	}

}
