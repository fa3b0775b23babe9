package com.velvavio.generalplayer.gl.glsurface;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.os.Build;

/**
 * <h1>Summary of EGL terminology</h1>
 * <p>
 * A GL context provides a storage and state container for OpenGL commands.  Commands are
 * sent to the GL engine by making the context "current" and then making GL calls.
 * <p>
 * An EGL surface is a container for a GL context's frame buffers. GL commands affect the
 * current surface.
 * <p>
 * An EGL display connects a GL context to a surface.  A context can output to only one
 * surface at a time, but the surface need not be on the local screen.  The display may be
 * backed by a hardware overlay, the GPU, or an in-memory structure shared with the CPU.
 */

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class EglConfigChooser {

    /**
     * Finds a suitable EGLConfig
     *
     * @param display    The EGLDisplay to configure.
     * @param recordable Request a recordable config if true.
     */
    public static EGLConfig chooseConfig(EGLDisplay display, boolean recordable) {
        int[] attribList = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_NONE, 0,      // placeholder for recordable [@-3]
                EGL14.EGL_NONE
        };
        // The recordable pair overwrites the EGL_NONE placeholder at indices 10 and 11, so the
        // list still ends with the final EGL_NONE; moving or adding attributes above shifts these
        // indices.
        if (recordable) {
            // Written as a raw value because EGL14 has no constant for this Android extension
            // attribute.
            attribList[10] = 0x3142; // EGL_RECORDABLE_ANDROID
            attribList[11] = 1;
        }
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Only one config is requested, so the first match in EGL's sort order wins; numConfigs is
        // not checked, so a call that succeeds with zero matches returns null.
        if (!EGL14.eglChooseConfig(display, attribList, 0, configs, 0, configs.length,
                numConfigs, 0)) {
            throw new RuntimeException("failed to find valid RGB8888 EGL14 EGLConfig");
        }
        return configs[0];
    }

}
