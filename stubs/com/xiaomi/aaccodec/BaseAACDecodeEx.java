// Stand-in for the camera SDK's native AAC decoder: hands ADTS frames on to the platform's
// MediaCodec AAC decoder; without one it decodes nothing (returns 0).
package com.xiaomi.aaccodec;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

public class BaseAACDecodeEx {
    private MediaCodec codec;

    public void initial() {
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 16000, 1);
            format.setInteger(MediaFormat.KEY_IS_ADTS, 1);
            codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, 0);
            codec.start();
        } catch (Exception e) {
            codec = null;
        }
    }

    /** Decodes one frame; returns the 16-bit PCM bytes written to out (at most outLen). */
    public int decode(byte[] in, int off, int len, byte[] out, int outLen) {
        if (codec == null) {
            return 0;
        }
        int index = codec.dequeueInputBuffer(10000);
        if (index >= 0) {
            codec.getInputBuffer(index).put(in, off, len);
            codec.queueInputBuffer(index, 0, len, 0, 0);
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int n = 0;
        while ((index = codec.dequeueOutputBuffer(info, n == 0 ? 10000 : 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (index < 0) {
                continue;
            }
            ByteBuffer buffer = codec.getOutputBuffer(index);
            int size = Math.min(info.size, outLen - n);
            buffer.position(info.offset);
            buffer.get(out, n, size);
            n += size;
            codec.releaseOutputBuffer(index, false);
        }
        return n;
    }

    public void release() {
        if (codec != null) {
            codec.release();
            codec = null;
        }
    }
}
