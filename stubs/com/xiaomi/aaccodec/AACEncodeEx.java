// Stand-in for the camera SDK's native AAC encoder: hands 16-bit PCM on to the platform's MediaCodec
// AAC-LC encoder and returns what comes out as ADTS frames; without one it returns null.
package com.xiaomi.aaccodec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class AACEncodeEx {
    private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    private MediaCodec codec;
    private int rateIndex;
    private int channels;

    public void initial(int sampleRate, int channels, int bitRate) {
        this.channels = channels;
        while (rateIndex < RATES.length - 1 && RATES[rateIndex] > sampleRate) {
            rateIndex++;
        }
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channels);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
        } catch (Exception e) {
            codec = null;
        }
    }

    public byte[] encode(byte[] pcm, int off, int len) {
        if (codec == null) {
            return null;
        }
        int index = codec.dequeueInputBuffer(10000);
        if (index >= 0) {
            codec.getInputBuffer(index).put(pcm, off, len);
            codec.queueInputBuffer(index, 0, len, 0, 0);
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while ((index = codec.dequeueOutputBuffer(info, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (index < 0) {
                continue;
            }
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                ByteBuffer buffer = codec.getOutputBuffer(index);
                int frameLen = info.size + 7;
                out.write(0xFF);
                out.write(0xF1);
                out.write((1 << 6) | (rateIndex << 2) | (channels >> 2));
                out.write(((channels & 3) << 6) | (frameLen >> 11));
                out.write((frameLen & 0x7FF) >> 3);
                out.write(((frameLen & 7) << 5) | 0x1F);
                out.write(0xFC);
                byte[] frame = new byte[info.size];
                buffer.position(info.offset);
                buffer.get(frame);
                out.write(frame, 0, frame.length);
            }
            codec.releaseOutputBuffer(index, false);
        }
        return out.size() == 0 ? null : out.toByteArray();
    }

    public void release() {
        if (codec != null) {
            codec.release();
            codec = null;
        }
    }
}
