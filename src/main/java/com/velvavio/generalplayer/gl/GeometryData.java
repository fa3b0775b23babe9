/*
 * Static GL helpers that must run on the thread holding the renderer's GL context; errors are
 * logged, never thrown, so callers carry on after a failed call.
 */
package com.velvavio.generalplayer.gl;

import android.opengl.GLES20;

import app.av.AvLog;

/**
 * GL helpers for the video renderer: textures and error checks.
 */
public class GeometryData {
    public static int createTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // glGetError returns one pending error at a time, so an earlier unchecked error can
        // surface here under this name.
        checkGlError("glGenTextures");
        return textures[0];
    }

    public static void deleteTexture(int textureId) {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            AvLog.error("GeometryData", op + ": glError " + error);
        }
    }
}
