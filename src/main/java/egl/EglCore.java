/*
 * Holds three EGL handles passed in by the caller and creates or releases none of them, so the
 * caller owns their lifetime. The fields are final, so a holder never changes after construction.
 */
package egl;

import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

/**
 * The EGL context, display and config of a render thread, for sharing the context.
 */
public class EglCore {
    private final EGLContext mContext;
    private final EGLDisplay mDisplay;
    private final EGLConfig mConfig;

    public EglCore(EGLContext context, EGLDisplay display, EGLConfig config) {
        mContext = context;
        mDisplay = display;
        mConfig = config;
    }

    public EGLContext getContext() {
        return mContext;
    }

    public EGLDisplay getDisplay() {
        return mDisplay;
    }

    public EGLConfig getConfig() {
        return mConfig;
    }
}
