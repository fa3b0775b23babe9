package app.audio;

import android.content.Context;

import app.av.AvLog;

public class BaseAudioEngine {
    protected Context context;
    protected String logTag = "";
    protected String deviceModel;
    protected double gainDb = 6.0;
    /**
     * Computed once at field initialization from the initial gainDb: 10^(6/20) ≈ 1.995. Later
     * changes to gainDb do not update it.
     */
    protected double linearGain = Math.pow(10.0, gainDb / 20.0);

    public BaseAudioEngine(Context context) {
        this.context = context;
    }

    /**
     * Amplifies a buffer of 8-bit PCM samples in place by the given gain,
     * clamping each result. Only applied at a sampling rate of 8000.
     * @param data The data
     * @param samplingRate The selected sampling rate
     * @param gain Gain
     */
    protected void amplifyPcm(byte[] data, int samplingRate, float gain) {
        if (data == null) {
            return;
        }
        try {
            if (8000 == samplingRate) {
                for (int i = 0; i < data.length; i++) {
                    // The product is clamped before the narrowing cast, so the cast to byte does
                    // not wrap around.
                    float ret = data[i] * gain;
                    if (ret > 127.0F) {
                        ret = 126.0F;
                    } else if (ret < -128.0F) {
                        ret = -127.0F;
                    }
                    data[i] = (byte) ret;
                }
            }
        } catch (Exception e) {
            AvLog.error("AudioEngineBase", "amplifyPCMData Exception:" + e.getLocalizedMessage());
        }
    }
}
