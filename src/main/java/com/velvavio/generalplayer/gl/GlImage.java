/*
 * Plain mutable record of a texture name, its image size and its binding target; the name is
 * fixed, while size and target change through the setters.
 */
package com.velvavio.generalplayer.gl;

import android.opengl.GLES20;

/**
 * A GL texture with its image size and texture target (GL_TEXTURE_2D unless set).
 */
public class GlImage {
    /**
     * This class neither creates nor deletes the texture; its owner must free it, for example with
     * GeometryData.deleteTexture.
     */
    public final int textureId;
    public int width;
    public int height;
    public int textureTarget = GLES20.GL_TEXTURE_2D;

    public GlImage(int textureId, int width, int height) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
    }

    public void setTextureTarget(int target) {
        textureTarget = target;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
