/*
 * Manages one EGL14 display, config, context and window surface for rendering on a native window.
 * initialize must run first: it opens the default display, picks a config through EglConfigChooser
 * using the recordable flag, and creates a context through contextFactory, wrapping the handles in
 * an EglCore. createSurface then replaces any current window surface through surfaceFactory and
 * makes it current, and swapBuffers presents frames. releaseSurface drops the surface, while
 * destroy drops the context and display. The static error helpers turn EGL codes into messages
 * that are logged and counted, or thrown.
 */
package com.velvavio.generalplayer.gl.glsurface;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;

import egl.EglCore;

import java.util.HashMap;

public class EglHelper {
    EGLDisplay eglDisplay;
    EGLSurface eglSurface;
    EGLConfig eglConfig;
    EGLContext eglContext;

    protected ContextFactory contextFactory;
    protected WindowSurfaceFactory surfaceFactory;
    protected int clientVersion;
    protected boolean recordable;
    EglCore eglCore;
    
	/**
	 * Fields start as null, so both null checks always pass here and the default factories are
	 * installed, with client version 2.
	 */
	public EglHelper () {
        setClientVersion(2);
        if (contextFactory == null) { // 设置默认的上下文构造工厂
            contextFactory = new DefaultContextFactory();
        }
        if (surfaceFactory == null) {// 设置默认的窗口构造工厂
            surfaceFactory = new DefaultWindowSurfaceFactory();
        }
	}

	/**
	 * Static, so every instance shares it; it is created on first use and keyed by formatted error
	 * message.
	 */
	static HashMap<String, Integer> errorCounts;

	private static void cacheError(String errorString) {
		try {
			if (errorCounts == null) {
				errorCounts = new HashMap<String, Integer>();
			}
			// A message's first occurrence is stored as 0 and its second as 1, so each value is
			// the occurrence count minus one.
			int c = 0;
			if (errorCounts.containsKey(errorString)) {
				c = errorCounts.get(errorString);
				c++;
			}
			int MAX = 100;
			// Once 100 distinct messages are stored, every put is skipped, including updates to
			// counts already in the map.
			if (errorCounts.size() < MAX) {
				errorCounts.put(errorString, c);
			}
		} catch (Exception e) {
			Log.e(GLSurfaceView.TAG, "Failed to cache error.", e);
		}
	}

	public interface ContextFactory {
		EGLContext createContext(EGLDisplay display, EGLConfig config);

		void destroyContext(EGLDisplay display, EGLContext context);
	}

	private class DefaultContextFactory implements ContextFactory {

		private final int eglContextClientVersion = 0x3098; // EGL_CONTEXT_CLIENT_VERSION
		private EGLContext eglContext;

		@Override
		public EGLContext createContext(EGLDisplay display, EGLConfig config) {
			// With the outer clientVersion of 2, this asks for a context of client version 2,
			// terminated by EGL_NONE; a version of 0 passes null, so no attributes are sent.
			int[] attrib_list = {  eglContextClientVersion, clientVersion,EGL14.EGL_NONE };
			return eglContext = EGL14.eglCreateContext(display, config,EGL14.EGL_NO_CONTEXT, clientVersion != 0 ? attrib_list : null, 0);
		}

		@Override
		public void destroyContext(EGLDisplay display, EGLContext context) {
			// A failed destroy is logged and then turned into a RuntimeException carrying the
			// current EGL error.
			if (!EGL14.eglDestroyContext(display, context)) {
				Log.e(GLSurfaceView.TAG + ".DefaultContextFactory", "display:" + display + " context: " + context);
				throwEglError("eglDestroyContex", EGL14.eglGetError());
			}
		}
	}

	public interface WindowSurfaceFactory {
		EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config,
				Object window);

		void destroySurface(EGLDisplay display, EGLSurface surface);
	}

	private static class DefaultWindowSurfaceFactory implements WindowSurfaceFactory {
		@Override
		public EGLSurface createWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow) {
			// When creation returns null or throws, the 10 ms pause runs and null is returned;
			// createSurface treats null as failure. An interrupt during the pause is logged and
			// swallowed.
			EGLSurface result = null;
			try {
				int[] surfaceAttribs = { EGL14.EGL_NONE };
				
				result = EGL14.eglCreateWindowSurface(display, config, nativeWindow, surfaceAttribs, 0);
				if (result != null)
					return result;
			} catch (Throwable throwable) {
                Log.e(GLSurfaceView.TAG, "eglCreateWindowSurface call failed", throwable);
			}
			// only reached when no surface was created
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
                Log.e(GLSurfaceView.TAG, "CPU was pegged");
			}
			return result;
		}

		@Override
		public void destroySurface(EGLDisplay display, EGLSurface surface) {
			if (!EGL14.eglDestroySurface(display, surface)) {
                Log.e(GLSurfaceView.TAG, "eglDestroySurface Failed");
			}
		}
	}

	protected static String getErrorString(int error) {
		// Prints the calling thread's stack trace on every call, so each formatted error also
		// writes a trace.
		Thread.dumpStack();
		switch (error) {
		case EGL14.EGL_SUCCESS:
			return "EGL_SUCCESS";
		case EGL14.EGL_NOT_INITIALIZED:
			return "EGL_NOT_INITIALIZED";
		case EGL14.EGL_BAD_ACCESS:
			return "EGL_BAD_ACCESS";
		case EGL14.EGL_BAD_ALLOC:
			return "EGL_BAD_ALLOC";
		case EGL14.EGL_BAD_ATTRIBUTE:
			return "EGL_BAD_ATTRIBUTE";
		case EGL14.EGL_BAD_CONFIG:
			return "EGL_BAD_CONFIG";
		case EGL14.EGL_BAD_CONTEXT:
			return "EGL_BAD_CONTEXT";
		case EGL14.EGL_BAD_CURRENT_SURFACE:
			return "EGL_BAD_CURRENT_SURFACE";
		case EGL14.EGL_BAD_DISPLAY:
			return "EGL_BAD_DISPLAY";
		case EGL14.EGL_BAD_MATCH:
			return "EGL_BAD_MATCH";
		case EGL14.EGL_BAD_NATIVE_PIXMAP:
			return "EGL_BAD_NATIVE_PIXMAP";
		case EGL14.EGL_BAD_NATIVE_WINDOW:
			return "EGL_BAD_NATIVE_WINDOW";
		case EGL14.EGL_BAD_PARAMETER:
			return "EGL_BAD_PARAMETER";
		case EGL14.EGL_BAD_SURFACE:
			return "EGL_BAD_SURFACE";
		case EGL14.EGL_CONTEXT_LOST:
			return "EGL_CONTEXT_LOST";
		default:
			// Codes not listed print as hex, for example 12345 gives "0x3039".
			return "0x" + Integer.toHexString(error);
		}
	}

	private void destroySurface() {
		if (eglSurface != null && eglSurface != EGL14.EGL_NO_SURFACE) {
			// The surface is unbound from the thread before it is destroyed; setting the field to
			// null makes repeated calls do nothing.
			EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
			if (surfaceFactory != null) {
				surfaceFactory.destroySurface(eglDisplay, eglSurface);
			}
			eglSurface = null;
		}
	}

	/**
	 * Requires initialize to have run; it returns false on failure and throws only when the
	 * display or config is missing.
	 */
	public boolean createSurface(Object nativeWindow) {
		if (eglDisplay == null) {
			// egl not initialized
			throw new RuntimeException("eglDisplay not initialized");
		}
		if (eglConfig == null) {
			// config not initialized
			throw new RuntimeException("mEglConfig not initialized");
		}
		destroySurface(); // 先销毁旧的
		if (surfaceFactory != null) {// 创建新的
			eglSurface = surfaceFactory.createWindowSurface(eglDisplay, eglConfig, nativeWindow);
		}

		if (eglSurface == null || eglSurface == EGL14.EGL_NO_SURFACE) {
			// The error is read right after creation so that it still reflects the failed call.
			int error = EGL14.eglGetError();
			if (error == EGL14.EGL_BAD_NATIVE_WINDOW) {
                Log.e(GLSurfaceView.TAG + ".EglHelper", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
			}
			return false;
		}

		if (!makeCurrent()) {
			return false;
		}
		return true;
	}

	/**
	 * Only the context and the display are released here; the window surface is handled by
	 * releaseSurface.
	 */
	public void destroy() {
		if (eglContext != null) {
			contextFactory.destroyContext(eglDisplay, eglContext);
			eglContext = null;
		}
		if (eglDisplay != null) {
			EGL14.eglTerminate(eglDisplay);
			eglDisplay = null;
		}
	}

	public void initialize() {
		eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
		if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
			throw new RuntimeException("eglGetDisplay failed");
		}
		int[] version = new int[2];
		// Index 0 receives the major version and index 1 the minor version.
		if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
			throw new RuntimeException("eglInitialize failed");
		}
		eglConfig = EglConfigChooser.chooseConfig(eglDisplay, recordable);
		
		eglContext = contextFactory.createContext(eglDisplay, eglConfig);
		
		eglCore = new EglCore(eglContext, eglDisplay, eglConfig);
		
		// A missing context clears the field and throws with the pending EGL error.
		if (eglContext == null || eglContext == EGL14.EGL_NO_CONTEXT) {
			eglContext = null;
			throwError("createContext");
		}

		// No surface exists until createSurface is called.
		eglSurface = null;
	}

	public boolean makeCurrent() {
		// Returns false without calling EGL when any handle is missing. Otherwise it makes up to
		// three attempts and logs and caches the error only if all three fail.
		if(eglDisplay == null || eglSurface == null || eglContext == null)
			return false;
		
		// up to three attempts before giving up
		if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface,  eglContext)) {
			if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)
			  && !EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
				int error = EGL14.eglGetError();
                logEglError(GLSurfaceView.TAG + ".EglHelper", "eglMakeCurrent", error);
				return false;
			}
		}
		return true;
	}

	public int swapBuffers() {
		// Returns an EGL code instead of throwing: if nothing is pending it reports
		// EGL_BAD_DISPLAY, or EGL_BAD_SURFACE below.
		if (eglDisplay == null) {
			int eglError = EGL14.eglGetError();
			return eglError == EGL14.EGL_SUCCESS ? EGL14.EGL_BAD_DISPLAY : eglError;
		}
		if (eglSurface == null) {
			int eglError = EGL14.eglGetError();
			return eglError == EGL14.EGL_SUCCESS ? EGL14.EGL_BAD_SURFACE : eglError;
		}
		// On failure the caller gets the EGL error, for example EGL_CONTEXT_LOST, and decides what
		// to do.
		if (!EGL14.eglSwapBuffers(eglDisplay, eglSurface)) {
			return EGL14.eglGetError();
		}
		return EGL14.EGL_SUCCESS;
	}

	public static void logEglError(String tag, String op, int error) {
		String message = formatError(op, error);
        Log.e(tag, message);
		cacheError(message);
	}

	public static void throwEglError(String function, int error) {
		String message = formatError(function, error);
		throw new RuntimeException(message);
	}

	/**
	 * Reads the pending EGL error before formatting and throwing it.
	 */
	private static void throwError(String function) {
		int error = EGL14.eglGetError();
		throwEglError(function, error);
	}

	public static String formatError(String op, int error) {
		// For example, ("eglMakeCurrent", EGL_BAD_SURFACE) gives "eglMakeCurrent failed:
		// EGL_BAD_SURFACE".
		return op + " failed: " + getErrorString(error);
	}

	private void setClientVersion(int clientVersion) {
		this.clientVersion = clientVersion;
	}

	/**
	 * The public way to drop the window surface while keeping the context and display.
	 */
	public void releaseSurface() {
		destroySurface();
	}

}
