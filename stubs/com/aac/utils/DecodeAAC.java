// Stand-in for the native faad AAC decoder: one shared decoder, handed on to the MediaCodec-backed
// AAC stand-in (com.xiaomi.aaccodec.AACDecodeEx).
package com.aac.utils;

import com.xiaomi.aaccodec.AACDecodeEx;

public class DecodeAAC {
    private static AACDecodeEx decoder;

    public static synchronized void nOpen() {
        nClose();
        decoder = new AACDecodeEx();
        decoder.initial();
    }

    public static synchronized int nDecode(byte[] in, int frameType, byte[] out, int outLen) {
        return decoder == null ? 0 : decoder.decode(in, 0, in.length, out, outLen);
    }

    public static synchronized void nClose() {
        if (decoder != null) {
            decoder.release();
            decoder = null;
        }
    }
}
