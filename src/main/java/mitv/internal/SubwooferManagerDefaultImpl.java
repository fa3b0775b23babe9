/*
 * Gives a default subwoofer manager that never connects: connect, disconnect and isConnected
 * return false, the three int getters return -1, and the range and version getters return null.
 * Every setter and reset returns false. getInstance lazily creates one shared object, held in
 * mInstance.
 */
package mitv.internal;

import android.content.Context;

import mitv.subwoofer.SubwooferManager;
import mitv.tv.TvContext;

/**
 * 回音壁相关非SDK API
 */

public class SubwooferManagerDefaultImpl extends SubwooferManager{

    private static SubwooferManagerDefaultImpl mInstance = null;

    protected SubwooferManagerDefaultImpl() {

    }

    /**
     * Creates the object only while mInstance is null; if the constructor throws, the exception is
     * caught, null is returned and the next call retries.
     */
    public static SubwooferManagerDefaultImpl getInstance(TvContext context, Context mContext) {
        if (mInstance == null){
            try {
                mInstance = new SubwooferManagerDefaultImpl();
            } catch (Exception e) {
            }
        }
        return mInstance;
    }

    @Override
    public int getConnectLineType() {
        return -1;
    }

    @Override
    public boolean setCommonCommand(String cmd, String... params) {
        return false;
    }

    /**
     * Returns false, so isConnected below stays false after any connect call.
     */
    @Override
    public boolean connect() {
        return false;
    }

    @Override
    public boolean disconnect() {
        return false;
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public boolean setCutOffFrequency(int value) {
        return false;
    }

    @Override
    public boolean setVolume(int value) {
        return false;
    }

    @Override
    public boolean setEqualizerByCmd(int mode) {
        return false;
    }

    @Override
    public boolean setLineGpioOnOff(int state) {
        return false;
    }

    @Override
    public String getVersion() {
        return null;
    }

    /**
     * Returns -1 whatever setCutOffFrequency was given, since no value is stored.
     */
    @Override
    public int getCutOffFrequency() {
        return -1;
    }

    /**
     * Returns null, so there are no bounds to clamp a cutoff value against.
     */
    @Override
    public int[] getCutOffFrequencyRange() {
        return null;
    }

    @Override
    public int getVolume() {
        return -1;
    }

    /**
     * Returns null where SoundManagerDefaultImpl's range getters return {0, 100}; callers need a
     * null check before indexing.
     */
    @Override
    public int[] getVolumeRange()
    {
        return null;
    }

    /**
     * Both reset methods return false and change nothing, so the getters still return -1.
     */
    @Override
    public boolean resetCutOffFrequency() {
        return false;
    }

    @Override
    public boolean resetVolume() {
        return false;
    }
}
