// Stand-in for the native SoundTouch voice changer: it keeps the settings it is given and passes
// the audio through without pitch change.
package com.madv.soundtouch;

import audio.AudioTransport;

public class VoiceEffectProcessor {
    private static final VoiceEffectProcessor INSTANCE = new VoiceEffectProcessor();
    private boolean enabled;
    private int pitchSemiTones;

    public interface OnProcessedListener {
        void onProcessed(byte[] data);
    }

    public static VoiceEffectProcessor getInstance() {
        return INSTANCE;
    }

    public void init(int channels, int sampleRate) {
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
        listener.onProcessed(packet.data);
    }
}
