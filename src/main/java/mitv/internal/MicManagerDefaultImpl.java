/*
 * Gives a lazily created, process-wide MicManager that reports no microphone support. getInstance
 * builds the single object and ignores both of its arguments. Listener calls keep nothing. Getters
 * return 0 or false, every setter returns false, and none throws the declared
 * MicManagerSettingException.
 */
package mitv.internal;

import android.content.Context;

import mitv.accessory.mic.MicManager;
import mitv.accessory.mic.MicManagerSettingException;
import mitv.accessory.mic.Microphone;
import mitv.tv.TvContext;

/**
 * MicManagerDefaultImpl.java is the default implementation of the MicManager class.
 */
public class MicManagerDefaultImpl extends MicManager {
    /**
     * Set once by getInstance and then shared by every caller.
     */
    private static MicManagerDefaultImpl instance;
    /**
     * Get MicManagerDefaultImpl instance.
     */
    public static MicManagerDefaultImpl getInstance(TvContext context, Context appContext) {
        if (instance == null) {
            try {
                instance = new MicManagerDefaultImpl();
            } catch (Exception e) {
                // ignore exceptions, but not recommended
            }
        }
        // Is null only when the constructor threw; the next call then tries again.
        return instance;
    }

    // ---------------------------------------------------
    // Protected functions should only be called internally
    // ---------------------------------------------------

    /**
     * Construct a MicManagerDefaultImpl instance.
     */
    protected MicManagerDefaultImpl() {
    }

    public void addListener(OnMicConnectionChangedListener listener) {
    }

    public void removeListener(OnMicConnectionChangedListener listener) {}

    /**
     * Reports the feature as off, which agrees with queryConnectedMics returning null.
     */
    public boolean isMicFeatureEnabled() {
        return false;
    }

    /**
     * Returns null rather than an empty array, so callers must check for null before looping.
     */
    public Microphone[] queryConnectedMics() {
        return null;
    }

    public int getMicManagerWorkMode() {
        return 0;
    }

    /**
     * A 0 from these getters is a fixed value, not a reading from a device.
     */
    public int getVolumeOfMic() throws MicManagerSettingException {
        return 0;
    }

    /**
     * Setters keep nothing: after setVolumeOfMic(50) returns false, getVolumeOfMic still returns
     * 0.
     */
    public boolean setVolumeOfMic(int volume) throws MicManagerSettingException {
        return false;
    }

    public int getVolumeOfAccomp() throws MicManagerSettingException {
        return 0;
    }

    public boolean setVolumeOfAccomp(int volume) throws MicManagerSettingException {
        return false;
    }

    public boolean getFBSStatus() throws MicManagerSettingException {
        return false;
    }

    public boolean setFBS(boolean enabled) throws MicManagerSettingException {
        return false;
    }

    public boolean getReverbStatus() throws MicManagerSettingException {
        return false;
    }

    public int getReverbLevelOfMic() throws MicManagerSettingException {
        return 0;
    }

    /**
     * Like the other toggles, enabling reverb returns false and getReverbStatus stays false.
     */
    public boolean setReverb(boolean enabled) throws MicManagerSettingException {
        return false;
    }

    public boolean setReverbLevelOfMic(int reverbLevel) throws MicManagerSettingException {
        return false;
    }

    public int getToneOfMic() throws MicManagerSettingException {
        return 0;
    }

    public boolean setToneOfMic(int tone) throws MicManagerSettingException {
        return false;
    }

    public boolean getEchoStatus() throws MicManagerSettingException {
        return false;
    }

    public boolean setEcho(boolean enabled) throws MicManagerSettingException {
        return false;
    }
}
