package com.velvavio.generalplayer.gl.glsurface;

import android.util.Log;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;

/**
 * A generic GL thread. It owns the EGL context and surface and drives a {@link GLRenderer}.
 * The view side hands over the target surface with {@link #setSurface(Object)} and binds or
 * releases it with {@link #acquireRenderSurface()} and {@link #releaseRenderSurface()}.
 */
public class GLThread extends Thread {
    private final static String TAG = "GLOptionalViewEGL14" + ".GLThread";
    private boolean eglInitialized;
    protected final static GLThreadManager threadManager = new GLThreadManager();
    private boolean surfaceBound;
    private boolean eglSurfaceReady;
    protected boolean preserveEglContext;
    protected boolean exited;
    /**
     * Queue of work to be executed on this thread.
     * Guarded by threadManager.
     */
    public final ArrayList<Runnable> eventQueue = new ArrayList<Runnable>();
    private boolean exitRequested;
    private boolean paused;
    private boolean pauseAcked;
    private boolean resumed;
    private boolean resumeAcked;
    private boolean sizeDirty = true;
    private boolean renderPending;
    private boolean renderRequested = true;
    private boolean frameRendered;
    private boolean recreateRequested;
    private int width = 0;
    private int height = 0;
    // 1 renders continuously, 0 renders only on request
    private int renderMode = 1;
    protected EglHelper eglHelper;
    protected GLRenderer renderer;
    private Object surface;

    /**
     * Every state flag is read and written under threadManager. The inner loop only decides what
     * to do next; events, surface creation, renderer callbacks and swaps run outside the lock, so
     * callers blocked in onPause or setSize are not held while a frame is drawn.
     */
    private void threadLoop() throws InterruptedException {
        eglHelper = new EglHelper();
        eglInitialized = false;
        eglSurfaceReady = false;

        boolean createEglContext = false;
        boolean createEglSurface = false;
        boolean lostEglContext = false;
        boolean sizeChanged = false;
        boolean wantRenderNotification = false;
        boolean doRenderNotification = false;
        boolean askedToReleaseEglContext = false;
        int w = 0;
        int h = 0;
        Runnable event = null;
        int gotOwnership = 0;
        try {
            while (true) {
                synchronized (threadManager) {
                    while (true) {
                        // Exit is checked before the queue, so events still queued when exit is
                        // requested never run.
                        if (exitRequested) {
                            return;
                        }

                        if (!eventQueue.isEmpty()) {
                            // One event per pass, run before any rendering; a queued event delays
                            // the next frame.
                            event = eventQueue.remove(0);
                            break;
                        }

                        // Update the pause state.
                        boolean pausing = false;
                        // pausing is true only on the one pass where paused flips to true; the ack
                        // releases onPause.
                        if (pauseAcked != paused) {
                            pausing = paused;
                            pauseAcked = paused;
                            threadManager.notifyAll();
                        }

                        // Do we need to give up the EGL context?
                        if (recreateRequested) {
                            destroySurface();
                            destroyEgl();
                            recreateRequested = false;
                            // Makes the next ready pass skip EGL setup once, so the context is
                            // rebuilt on the pass after that.
                            askedToReleaseEglContext = true;
                        }

                        // Have we lost the EGL context?
                        if (lostEglContext) {
                            destroySurface();
                            destroyEgl();
                            lostEglContext = false;
                        }
                        //release surface
                        if (pausing && eglSurfaceReady) {
                            destroySurface();
                        }

                        // When pausing, optionally release EGL Context:
                        if (pausing && eglInitialized) {
                            // With preserveEglContext false the context is always dropped on
                            // pause; with it true it is kept unless threadManager reports
                            // initialized.
                            if (!preserveEglContext || threadManager.isInitialized()) {
                                destroyEgl();
                            }
                        }

                        // Have we lost the SurfaceView surface?
                        if ((!resumed) && (!resumeAcked)) {
                            if (eglSurfaceReady) {
                                destroySurface();
                            }
                            resumeAcked = true;
                            // Clearing renderPending here is what lets rendering resume after a
                            // failed swap, once a new surface is acquired.
                            renderPending = false;
                            threadManager.notifyAll();
                        }

                        // Have we acquired the surface again?
                        if (resumed && resumeAcked) {
                            resumeAcked = false;
                            threadManager.notifyAll();
                        }

                        // Set one loop after a resized frame was swapped, so setSize and onResume
                        // waiters see frameRendered only after that frame.
                        if (doRenderNotification) {
                            frameRendered = true;
                            threadManager.notifyAll();
                            doRenderNotification = false;
                            wantRenderNotification = false;
                        }

                        if (isReadyToRender()) {
                            if(!eglInitialized) {
                                if (askedToReleaseEglContext) {
                                    askedToReleaseEglContext = false;
                                } else if (threadManager.acquireThread(this)) {
                                    try {
                                        eglHelper.initialize();
                                    } catch (RuntimeException t) {
                                        // Gives up ownership before rethrowing; the finally block
                                        // below then tears down whatever is left.
                                        threadManager.releaseThread(this);
                                        throw t;
                                    }
                                    eglInitialized = true;
                                    threadManager.notifyAll();
                                    createEglContext = true;
                                }
                            }

                            if (eglInitialized && !eglSurfaceReady) {
                                eglSurfaceReady = true;
                                createEglSurface = true;
                                gotOwnership = 1;
                                sizeChanged = true;
                            }

                            if (eglSurfaceReady) {
                                // w and h are copied under the lock because width and height can
                                // change again once it is released. A new size also forces a new
                                // EGL surface.
                                if (sizeDirty) {
                                    sizeChanged = true;
                                    w = width;
                                    h = height;
                                    wantRenderNotification = true;
                                    createEglSurface = true;
                                    sizeDirty = false;
                                }
                                // In mode 0 this makes each requestRender yield exactly one frame.
                                renderRequested = false;
                                threadManager.notifyAll();
                                break;
                            }
                        }

                        // Nothing to do yet, wait until another thread changes the state
                        threadManager.wait();
                    }
                }
                if (event != null) {
                    event.run();
                    event = null;
                    continue;
                }
    
                if (createEglSurface) {
                	// On failure createEglSurface stays set, so the next pass tries again;
                	// surfaceBound stays false and waiters are woken.
                	if(surface == null || !eglHelper.createSurface( surface) ) {
	                	synchronized (threadManager) {
	                		surfaceBound = false;
	                		renderPending = false;
	                        threadManager.notifyAll();
	                	}
                		continue;
                	}else {
                        synchronized (threadManager) {
                        	surfaceBound = true;
                            threadManager.notifyAll();
                        }
                        createEglSurface = false;
                    }
                }
    
                if (gotOwnership == 1) {
                    gotOwnership = 0;
                }
    
                // onSurfaceCreated runs only after a surface exists, and before onSurfaceChanged
                // and the first draw.
                if(createEglContext) {
                	if (renderer != null) {
                		renderer.onSurfaceCreated();
                    }
                	createEglContext = false;
                }
                
                if (sizeChanged) {
                    if (renderer != null) {
                        renderer.onSurfaceChanged(w, h);
                    }
                    sizeChanged = false;
                }
    
                if (renderer != null) {
                	renderer.onDrawFrame();
                }
    
				// A lost context is torn down on the next pass and rebuilt. Any other error sets
				// renderPending, which stops isReadyToRender until the surface is released and
				// bound again.
				int swapError = eglHelper.swapBuffers();
				switch (swapError) {
					case EGL10.EGL_SUCCESS:
						break;
					case EGL11.EGL_CONTEXT_LOST:
						lostEglContext = true;
						break;
					default:
				// Other errors typically mean that the current surface is bad,
				// probably because the SurfaceView surface has been destroyed,
				// but we haven't been notified yet.
				// Log the error to help developers understand why rendering stopped.
						EglHelper.logEglError(TAG, "eglSwapBuffers", swapError);
						synchronized (threadManager) {
							renderPending = true;
							threadManager.notifyAll();
						}
						break;
				}
    
                if (wantRenderNotification) {
                    doRenderNotification = true;
                }
            }

        } finally {
            /*
             * clean-up everything...
             */
            synchronized (threadManager) {

                // Held under the lock because destroyEgl calls releaseThread, whose notifyAll
                // needs the monitor.
                destroySurface();

                destroyEgl();

            }
        }
    }

    /**
     * onDestroy is called on every teardown, even when EGL was never initialized, so the renderer
     * may see it more than once.
     */
    private void destroyEgl() {
    	if(renderer != null) {
            renderer.onDestroy();
    	}
        if (eglInitialized) {
            eglHelper.destroy();
            eglInitialized = false;
            threadManager.releaseThread(this);
        }
    }

    private void destroySurface() {
        if (eglSurfaceReady) {
            eglSurfaceReady = false;
            eglHelper.releaseSurface();
        }
    }

    /**
     * Indicates the rendering mode, 1 for continuous rendering or
     * 0 for rendering only on request.
     */
    public int getRenderMode() {
        synchronized (threadManager) {
            return renderMode;
        }
    }

    /**
     * Blocks until the GL thread acknowledges or exits, so it must not be called on the GL thread.
     * An interrupt is restored and the wait goes on.
     */
    public void onPause() {
        synchronized (threadManager) {
            paused = true;
            // Wake up the GL thread if it was in the WAITING state
            threadManager.notifyAll();

            // Block the caller until the GL thread has been paused.
            while ((!exited) && (!pauseAcked)) {
                try {
                    threadManager.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Inform the thread that the activity is resumed.
     * Blocks until a frame has been rendered or the thread has left the paused state.
     */
    public void onResume() {
        synchronized (threadManager) {
            paused = false;

            renderRequested = true;
            frameRendered = false;
            threadManager.notifyAll();

            // Waits only while the thread still shows the old pause ack; it returns once a frame
            // is drawn or the thread sees paused cleared.
            while ((!exited) && pauseAcked && (!frameRendered)) {
                try {
                    threadManager.wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
            }
        }

    }

    /**
     * Set the size of the render surface. Unless called from the GL thread itself,
     * waits until a frame with the new size has been rendered.
     */
    public void setSize(int w, int h) {
        synchronized (threadManager) {
            width = w;
            height = h;
            sizeDirty = true;
            renderRequested = true;
            frameRendered = false;
        	// On the GL thread it returns without waiting, since waiting here would block the only
        	// thread that can render the frame.
        	if( Thread.currentThread() == this ) {
        		return;
        	}
            threadManager.notifyAll();
            // Wait for thread to react to resize and render a frame
            while (!exited && !pauseAcked && !frameRendered && canRender()) {
                try {
                    threadManager.wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Queue a runnable to be run on the GL rendering thread. This can be used
     * to communicate with the Renderer on the rendering thread.
     */
    public void queueEvent(Runnable r) {
        if (r == null) {
            throw new IllegalArgumentException("'runnable' must not be null");
        }
        synchronized (threadManager) {
            eventQueue.add(r);
            Log.d("GLOptionalViewEGL14", "Queued events: " + ((eventQueue == null) ? "0" : Integer.toString(eventQueue.size())));
            threadManager.notifyAll();
        }
    }

    /**
     * Inform the view thread that it needs to stop.
     * safe to call from the UI thread.
     */
    public void requestExitAndWait() {
        // don't call this from GLThread thread or it is a guaranteed
        // deadlock!
        synchronized (threadManager) {
            exitRequested = true;
            threadManager.notifyAll();
            while (!exited) {
                try {
                    threadManager.wait();
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }


    /**
     * Request a frame. Ignored while paused.
     */
    public void requestRender() {
        synchronized (threadManager) {
        	// onResume sets renderRequested itself, so requests made while paused are not needed.
        	if(paused) {
        		return;
        	}
            renderRequested = true;
            threadManager.notifyAll();
        }
    }

    /**
     *
     * @param mode 1 for continuous rendering, 0 for rendering only on request
     */
    public void setRenderMode(int mode) {
        // Only 0 and 1 are accepted.
        if ((mode < 0) || (mode > 1)) {
            throw new IllegalArgumentException("renderMode");
        }
        synchronized (threadManager) {
            renderMode = mode;
            threadManager.notifyAll();
        }
    }

    /**
     * Request that the render surface be bound. Waits until the GL thread has
     * created the EGL surface or the thread has exited.
     */
    public void acquireRenderSurface() {
        synchronized (threadManager) {
        	// surfaceBound is reset so the wait reflects this bind, not an earlier one.
        	// resumeAcked starts false, so the wait applies only after a release was acknowledged.
        	resumed = true;
        	surfaceBound = false;
            threadManager.notifyAll();
            while (resumeAcked && !surfaceBound && !exited) {
                try {
                    threadManager.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Request release of the render surface, so a new surface could be created in future.
     */
    public void releaseRenderSurface() {
        synchronized (threadManager) {
            resumed = false;
            threadManager.notifyAll();
            while ((!resumeAcked) && (!exited)) {
                try {
                    threadManager.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    @Override
    public void run() {
        setName("GLThread " + getId());
        try {
            threadLoop();
        } catch (InterruptedException e) {
            // fall thru and exit normally
        } finally {
            threadManager.threadExited(this);
        }
    }

    /*
     * This private method should only be called inside a
     * synchronized(threadManager) block.
     */
    private boolean isReadyToRender() {
        // Must be called while holding threadManager. A width or height of 0 never renders; mode 1
        // renders on every pass without a request.
        return (!pauseAcked && resumed && (!renderPending)) && width > 0 
        		&& height > 0 && (renderRequested || (renderMode == 1));
    }


    /** see whether the glthread is ready for draw frame.
     *
     * @return can render now ? 
     */
    public boolean canRender() {
        // Reads the flags without locking; setSize calls it while holding threadManager.
        return eglInitialized && eglSurfaceReady && isReadyToRender();
    }

    /**
     * Let the caller set the thread's surface object.
     * @param surface the target surface
     */
    public void setSurface(Object surface) {
    	// Read by the GL thread only when it next creates the EGL surface. A null surface makes
    	// that creation fail and retry.
    	this.surface = surface;
    }
    
    /**
     * Set the renderer that is called on the GL thread.
     * @param renderer Renderer
     */
    public void setRenderer(GLRenderer renderer) {
    	this.renderer = renderer;
    }
}
