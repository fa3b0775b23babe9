// Stand-in for the native WebRTC audio processing (noise suppression, automatic gain control),
// whose library can't load here: both pass the samples through unchanged.
package com.google.webrtc.apm;

public class WebRtcJni {
    public static class WebRtcNs {
        public WebRtcNs(int sampleRate, int mode) {
        }

        public short[] process(short[] samples, int frameMs) {
            return samples;
        }

        public void release() {
        }
    }

    public static class WebRtcAgc {
        public WebRtcAgc(int minLevel, int maxLevel, int mode, int sampleRate) {
        }

        public ResultOfProcess process(short[] samples, int length, int micLevel, int echo) {
            ResultOfProcess result = new ResultOfProcess();
            result.out = samples;
            result.outMicLevel = micLevel;
            return result;
        }

        public void release() {
        }

        public static class ResultOfProcess {
            public short[] out;
            public int outMicLevel;
            public int ret;
            public int saturationWarning;
        }
    }
}
