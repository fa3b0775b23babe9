// Stand-in for the native WebRTC audio processing, whose library can't load here. Noise
// suppression is a plain noise gate (10 ms blocks whose level stays under a threshold set by the
// mode are muted); gain control is a digital gain that moves each frame toward the gain that
// brings the frame's level to a fixed target, clipping at full scale (saturationWarning).
package com.google.webrtc.apm;

public class WebRtcJni {
    static double rms(short[] samples, int from, int to) {
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += (double) samples[i] * samples[i];
        }
        return to > from ? Math.sqrt(sum / (to - from)) : 0;
    }

    public static class WebRtcNs {
        private final int mBlock;
        private final double mThreshold;

        /** mode 0..3: mild to very aggressive, the gate threshold rising with it. */
        public WebRtcNs(int sampleRate, int mode) {
            mBlock = Math.max(1, sampleRate / 100);
            mThreshold = 100 * (Math.max(0, Math.min(3, mode)) + 1);
        }

        public short[] process(short[] samples, int frameMs) {
            short[] out = samples.clone();
            for (int from = 0; from < out.length; from += mBlock) {
                int to = Math.min(out.length, from + mBlock);
                if (rms(out, from, to) < mThreshold) {
                    java.util.Arrays.fill(out, from, to, (short) 0);
                }
            }
            return out;
        }

        public void release() {
        }
    }

    public static class WebRtcAgc {
        /** The level frames are brought toward: about -18 dBFS. */
        static final double TARGET_RMS = 4096;
        private static final double MAX_GAIN = 8;
        private final int mMinLevel;
        private final int mMaxLevel;
        private double mGain = 1;

        public WebRtcAgc(int minLevel, int maxLevel, int mode, int sampleRate) {
            mMinLevel = minLevel;
            mMaxLevel = maxLevel;
        }

        /** The mic level (analog gain) is not changed here: it is handed back within its bounds. */
        public ResultOfProcess process(short[] samples, int length, int micLevel, int echo) {
            ResultOfProcess result = new ResultOfProcess();
            int n = Math.min(length, samples.length);
            double level = rms(samples, 0, n);
            if (level > 1) {
                double wanted = Math.min(MAX_GAIN, TARGET_RMS / level);
                mGain += (wanted - mGain) * 0.5;
            }
            result.out = new short[n];
            for (int i = 0; i < n; i++) {
                long v = Math.round(samples[i] * mGain);
                if (v > Short.MAX_VALUE || v < Short.MIN_VALUE) {
                    result.saturationWarning = 1;
                    v = v > 0 ? Short.MAX_VALUE : Short.MIN_VALUE;
                }
                result.out[i] = (short) v;
            }
            result.outMicLevel = Math.max(mMinLevel, Math.min(mMaxLevel, micLevel));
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
