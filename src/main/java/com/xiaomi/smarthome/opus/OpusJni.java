/*
 * Wraps a native Opus codec library through JNI, holding one decoder handle and one encoder handle
 * as longs, where -1 means none exists. Callers initialize a codec, either directly or via the
 * flag variants, then call decode or encode, then release it. Each init frees the previous handle
 * first.
 */
package com.xiaomi.smarthome.opus;

import app.av.AvLog;

public class OpusJni {

    static {
        // Runs once when the class is first initialized; if the library cannot be found, an
        // UnsatisfiedLinkError is thrown.
        System.loadLibrary("opusJni");
    }

    private static final String TAG = "OpusJni";

    /**
     * -1 marks "no native decoder"; release and init both test for it so a handle is deleted at
     * most once.
     */
    private long mDecodeObject = -1;

    private long mEncodeObject = -1;

    /**
     * 初始化1个解码器
     */
    public void initDecoder(int sampleRate, int bitDepth) {
        // Frees any earlier decoder so that re-initializing does not leak its native object.
        releaseDecoder();
        mDecodeObject = createDecoder(sampleRate, bitDepth);
        AvLog.debugFormatted(TAG, "initDecoderType %d", mDecodeObject);
        // A failed create is only logged; no exception is thrown.
        if (mDecodeObject == -1) {
            AvLog.error(TAG, "decode is invalid");
        }
    }

    /**
     * 初始化1个编码器
     */
    public void initEncoder(int sampleRate, int bitDepth) {
        releaseEncoder();
        mEncodeObject = createEncoder(sampleRate, bitDepth);
        AvLog.debugFormatted(TAG, "initEncoderType %d", mEncodeObject);
        if (mEncodeObject == -1) {
            AvLog.error(TAG, "encode is invalid");
        }
    }

    public void releaseDecoder() {
        AvLog.debugFormatted(TAG, "releaseDecoder %d", mDecodeObject);
        if (mDecodeObject != -1) {
            deleteDecoder(mDecodeObject);
            // Resetting here makes a second release, or the next init, a no-op.
            mDecodeObject = -1;
        }
    }

    public void releaseEncoder() {
        AvLog.debugFormatted(TAG, "releaseEncoder %d", mEncodeObject);
        if (mEncodeObject != -1) {
            deleteEncoder(mEncodeObject);
            mEncodeObject = -1;
        }
    }

    private native long createDecoder(int sampleRate, int bitDepth);

    private native long createEncoder(int sampleRate, int bitDepth);

    private native int decode(long xop, byte[] in, byte[] out);

    private native int encode(long xop, byte[] in, byte[] out);

    private native int deleteDecoder(long xop);

    private native int deleteEncoder(long xop);

    public int decode(byte[] in, byte[] out) {
        // Passes the current handle unchanged, including -1 if no decoder was initialized.
        return decode(mDecodeObject, in, out);
    }

    public int encode(byte[] in, byte[] out) {
        return encode(mEncodeObject, in, out);
    }

    /**
     * 采样率标志 0 - 8000 1 - 16000
     * 位宽标志 0 - 8bit 1 - 16bit
     */
    public void initDecoderFlag(int sampleRateFlag, int bitDepthFlag) {
        // Any flag other than 0 selects the higher value, so flag 2 gives 16000 Hz and a bit-depth
        // flag of 5 gives 16 bits.
        int sampleRate = (sampleRateFlag == 0 ? 8000 : 16000);
        int bitDepth = (bitDepthFlag == 0 ? 8 : 16);
        initDecoder(sampleRate, bitDepth);
    }

    public void initEncoderFlag(int sampleRateFlag, int bitDepthFlag) {
        int sampleRate = (sampleRateFlag == 0 ? 8000 : 16000);
        int bitDepth = (bitDepthFlag == 0 ? 8 : 16);
        initEncoder(sampleRate, bitDepth);
    }
}
