package com.velvavio.generalplayer.gl.glsurface;

import android.util.Log;

/**
 * One instance, held in a static field of GLThread, serves as the shared monitor for all GL
 * threads; owner is the thread currently holding the EGL context.
 */
public class GLThreadManager {
    private final static String TAG = "GLOptionalViewEGL14" + ".GLThreadManager";
    private boolean initialized;
	private GLThread owner;
	
    public GLThreadManager() {
    	Log.i(TAG, "GLThreadManager instance created");
    }
    
    /**
     * Not synchronized itself; callers already hold the monitor, which notifyAll requires.
     */
    public void releaseThread(GLThread thread) {
    	if(owner == thread) {
    		owner = null;
    	}
    	
        notifyAll();
    }
    
    public synchronized void threadExited(GLThread thread) {
        // Sets exited under the monitor so callers waiting in onPause, setSize or
        // requestExitAndWait return.
        thread.exited = true;
        if (owner == thread) {
            owner = null;
        }
        notifyAll();
    }
    
    /*
     * Tries once to acquire the right to use an EGL
     * context. Does not block. Requires that we are already
     * in the threadManager monitor when this is called.
     *
     * @return always true, even if another thread still owns the context.
     */
    public boolean acquireThread(GLThread thread) {
    	GLThread tempThread = owner;
        if (tempThread == thread || tempThread == null) {
            owner = thread;
            notifyAll();
            return true;
        }

        return true;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }
}
