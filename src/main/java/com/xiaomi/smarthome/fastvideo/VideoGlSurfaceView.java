/*
 * Draws on its GL thread whatever GlImage the current VideoFrameDecoder holds. Each frame it
 * clears to black, lets the decoder update, and then draws one textured quad. The texture is
 * sampled with the external-OES or the 2D program according to the image's target, and scaled by
 * mScale and, when mMinScale is set, by the aspect fit. Callers on other threads change state
 * through setters that request a render, or through queueEvent for work that must run on the GL
 * thread.
 */
package com.xiaomi.smarthome.fastvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.velvavio.generalplayer.gl.GeometryData;
import com.velvavio.generalplayer.gl.GlImage;
import com.velvavio.generalplayer.gl.glsurface.GLRenderer;
import com.velvavio.generalplayer.gl.glsurface.GLSurfaceView;
import com.xiaomi.smarthome.camera.VideoFrame;
import com.xiaomi.smarthome.camera.XmVideoViewGl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL view of one camera stream: on its GL thread it lets the frame decoder update its picture and
 * draws that texture, fitted (min scale) or filling the view, times the user's scale.
 */
public class VideoGlSurfaceView extends GLSurfaceView implements GLRenderer {
    /**
     * Scales the quad's xy by uScale around the centre and maps texture coordinates through uTexM,
     * so both scaling and cropping happen in the shader.
     */
    private static final String VERTEX = "attribute vec4 aPos;attribute vec4 aTex;uniform mat4 uTexM;uniform vec2 uScale;"
            + "varying vec2 vTex;void main(){gl_Position=vec4(aPos.xy*uScale,0.0,1.0);vTex=(uTexM*aTex).xy;}";
    /**
     * External-texture variant. It needs the OES extension line first, and samplerExternalOES to
     * read GL_TEXTURE_EXTERNAL_OES images.
     */
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;"
            + "varying vec2 vTex;uniform samplerExternalOES uTex;void main(){gl_FragColor=texture2D(uTex,vTex);}";
    private static final String FRAGMENT_2D = "precision mediump float;varying vec2 vTex;uniform sampler2D uTex;"
            + "void main(){gl_FragColor=texture2D(uTex,vTex);}";
    /**
     * Four vertices of x, y, u, v in triangle-strip order: clip-space corners −1..1 paired with
     * texture corners 0..1, at a stride of 16 bytes.
     */
    private static final float[] QUAD = {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1};

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * A direct, native-order buffer, 4 bytes per float, as glVertexAttribPointer needs. put()
     * leaves the position at the end, which is why onDrawFrame sets the position before each
     * pointer call.
     */
    private final FloatBuffer mQuad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);
    /**
     * Identity until updateTextureMatrix copies in a new one.
     */
    private final float[] mTextureMatrix = new float[16];
    private VideoFrameDecoder mDecoder;
    private XmVideoViewGl.OnScaleListener mOnScaleListener;
    private String mDid;
    private Bitmap mMask;
    private boolean mIsFull;
    private boolean mMinScale;
    private boolean mAutoRelease;
    private boolean mAutoDetach;
    private boolean mFirstShown;
    /**
     * volatile because setScale writes it on the caller's thread and onDrawFrame reads it on the
     * GL thread.
     */
    private volatile float mScale = 1.0f;
    private int mViewWidth, mViewHeight, mWaterWidth, mWaterHeight;
    private int mProgramOes, mProgram2d;

    public VideoGlSurfaceView(Context context, boolean autoFront, Bitmap mask) {
        super(context);
        mMask = mask;
        Matrix.setIdentityM(mTextureMatrix, 0);
        setOnFront(autoFront);
        // The renderer is set last, after the identity matrix and the front flag are in place.
        setRenderer(this);
    }

    public void setDid(String did) {
        mDid = did;
    }

    /**
     * The field switches at once, so the next frame already uses the new decoder. Releasing the
     * old one and initialising the new one run later on the GL thread. Passing the current decoder
     * again initialises it without releasing it.
     */
    public void changeVideoFrameDecoder(final VideoFrameDecoder decoder) {
        final VideoFrameDecoder old = mDecoder;
        mDecoder = decoder;
        queueEvent(() -> {
            if (old != null && old != decoder) old.release();
            decoder.initial();
        });
    }

    /**
     * Frames handed to the view (drawVideoFrame) are shown through a plain decoder.
     */
    public void initVideoFrameDecoder() {
        changeVideoFrameDecoder(new VideoFrameDecoder(this));
    }

    public boolean isInitial() {
        return mDecoder != null && mDecoder.mInitialed;
    }

    /**
     * Only schedules a redraw; the picture drawn is the decoder's photo.
     */
    public void drawVideoFrame(VideoFrame frame) {
        requestRender();
    }

    public void setIsFull(boolean isFull) {
        mIsFull = isFull;
    }

    public void setScale(float scale, boolean fromUser) {
        mScale = scale;
        requestRender();
    }

    public void setMinScale(boolean min) {
        mMinScale = min;
        requestRender();
    }

    public void setOnScaleListener(XmVideoViewGl.OnScaleListener listener) {
        mOnScaleListener = listener;
    }

    public void setAutoRelease(boolean autoRelease) {
        mAutoRelease = autoRelease;
    }

    public void setAutoDetach(boolean autoDetach) {
        mAutoDetach = autoDetach;
    }

    public void setMask(Bitmap mask) {
        mMask = mask;
    }

    public void setWaterSize(int width, int height) {
        mWaterWidth = width;
        mWaterHeight = height;
    }

    /**
     * Copies exactly 16 floats, so a shorter array throws ArrayIndexOutOfBoundsException.
     */
    public void updateTextureMatrix(float[] matrix) {
        System.arraycopy(matrix, 0, mTextureMatrix, 0, 16);
    }

    /**
     * Reads the drawn picture on the GL thread and hands it to the callback on the main thread.
     */
    public void snap(final XmVideoViewGl.PhotoSnapCallback callback) {
        queueEvent(() -> {
            // Clamped to at least 1, so the bitmap can be created even before onSurfaceChanged. A
            // 1280×720 view needs 3686400 bytes.
            int w = Math.max(1, mViewWidth), h = Math.max(1, mViewHeight);
            ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
            // GL_RGBA with unsigned bytes matches the memory layout that copyPixelsFromBuffer
            // expects for ARGB_8888.
            GLES20.glReadPixels(0, 0, mViewWidth, mViewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            Bitmap raw = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            raw.copyPixelsFromBuffer(pixels);
            android.graphics.Matrix flip = new android.graphics.Matrix();
            // glReadPixels returns the bottom row first, so the image is mirrored vertically to
            // come out upright.
            flip.preScale(1, -1);
            final Bitmap bitmap = Bitmap.createBitmap(raw, 0, 0, w, h, flip, false);
            mMainHandler.post(() -> callback.onSnap(bitmap));
        });
    }

    /**
     * Compiles the shared vertex shader and the given fragment shader, attaches both and links
     * them; only one GL error check runs, after the link.
     */
    private static int program(String fragment) {
        int program = GLES20.glCreateProgram();
        int[] types = {GLES20.GL_VERTEX_SHADER, GLES20.GL_FRAGMENT_SHADER};
        String[] sources = {VERTEX, fragment};
        for (int i = 0; i < 2; i++) {
            int shader = GLES20.glCreateShader(types[i]);
            GLES20.glShaderSource(shader, sources[i]);
            GLES20.glCompileShader(shader);
            GLES20.glAttachShader(program, shader);
        }
        GLES20.glLinkProgram(program);
        GeometryData.checkGlError("program");
        return program;
    }

    @Override
    public void onSurfaceCreated() {
        // Both programs are rebuilt for every new surface, because GL objects belong to the
        // context being created. The current decoder is initialised again for the same reason.
        mProgramOes = program(FRAGMENT_OES);
        mProgram2d = program(FRAGMENT_2D);
        if (mDecoder != null) mDecoder.initial();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        // Kept for the aspect-fit maths and for snap.
        mViewWidth = width;
        mViewHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame() {
        // Clearing first means a missing decoder or photo shows a black view rather than the
        // previous frame.
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        VideoFrameDecoder decoder = mDecoder;
        if (decoder == null) return;
        decoder.drawFrame();
        GlImage photo = decoder.getPhoto();
        // Zero sizes would make the aspect ratios divide by zero, so such frames stay black.
        if (photo == null || photo.width == 0 || photo.height == 0 || mViewWidth == 0 || mViewHeight == 0) return;
        float sx = mScale, sy = mScale;
        if (mMinScale) {
            float video = (float) photo.width / photo.height, view = (float) mViewWidth / mViewHeight;
            // Example: a 16:9 video (1.778) in a 4:3 view (1.333). The video is wider, so sy is
            // multiplied by 0.75, giving bars above and below. Without mMinScale the image
            // stretches to fill the view.
            if (video > view) sy *= view / video; else sx *= video / view;
        }
        int program = photo.textureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES ? mProgramOes : mProgram2d;
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(photo.textureTarget, photo.textureId);
        // The sampler reads texture unit 0, the unit activated just above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTex"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexM"), 1, false, mTextureMatrix, 0);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uScale"), sx, sy);
        int pos = GLES20.glGetAttribLocation(program, "aPos"), tex = GLES20.glGetAttribLocation(program, "aTex");
        mQuad.position(0);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(pos);
        // Texture coordinates start 2 floats into each 16-byte vertex.
        mQuad.position(2);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, mQuad);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Reported once, on the main thread. onDestroy resets the flag, so a recreated surface
        // reports again.
        if (!mFirstShown) {
            mFirstShown = true;
            mMainHandler.post(() -> {
                if (mOnScaleListener != null) mOnScaleListener.onFirstVideoShow();
            });
        }
    }

    @Override
    public void onDestroy() {
        // The decoder is released only when auto release is on; otherwise it stays usable for the
        // next surface.
        if (mAutoRelease && mDecoder != null) {
            mDecoder.release();
        }
        mFirstShown = false;
    }
}
