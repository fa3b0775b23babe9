// Stand-in for the native SoundTouch voice changer: the pitch is changed by resampling each packet
// (16-bit little-endian PCM) at 2^(semitones/12), reading on from the packet's start when it runs
// past the end, so a packet keeps its length.
package com.madv.soundtouch;

import audio.AudioTransport;

public class VoiceEffectProcessor {
    private static final VoiceEffectProcessor INSTANCE = new VoiceEffectProcessor();
    private boolean enabled;
    private int pitchSemiTones;
    private int channels = 1;

    public interface OnProcessedListener {
        void onProcessed(byte[] data);
    }

    public static VoiceEffectProcessor getInstance() {
        return INSTANCE;
    }

    public void init(int channels, int sampleRate) {
        this.channels = Math.max(1, channels);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPitchSemiTones(int pitchSemiTones) {
        this.pitchSemiTones = pitchSemiTones;
    }

    public void process(AudioTransport.AudioPacket packet, OnProcessedListener listener) {
        byte[] in = packet.data;
        int frames = in.length / 2 / channels;
        if (pitchSemiTones == 0 || frames < 2) {
            listener.onProcessed(in);
            return;
        }
        double step = Math.pow(2, pitchSemiTones / 12.0);
        byte[] out = new byte[in.length];
        for (int f = 0; f < frames; f++) {
            double pos = (f * step) % frames;
            int a = (int) pos;
            int b = (a + 1) % frames;
            double t = pos - a;
            for (int c = 0; c < channels; c++) {
                int v = (int) Math.round(sample(in, a * channels + c) * (1 - t) + sample(in, b * channels + c) * t);
                out[2 * (f * channels + c)] = (byte) v;
                out[2 * (f * channels + c) + 1] = (byte) (v >> 8);
            }
        }
        listener.onProcessed(out);
    }

    private static short sample(byte[] pcm, int index) {
        return (short) ((pcm[2 * index] & 0xff) | (pcm[2 * index + 1] << 8));
    }
}
