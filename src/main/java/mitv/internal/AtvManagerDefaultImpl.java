/*
 * Implements every AtvManager operation as a no-op that reports failure. Boolean operations return
 * false, integer queries return -1, and the sound-mode list is null, so callers must check for
 * these values. Nothing here stores or calls a listener.
 */
package mitv.internal;

import mitv.tv.AtvManager;

public class AtvManagerDefaultImpl implements AtvManager {
    public boolean addAtvListener(OnChannelChangeListener listener) {
        return false;
    }

    public boolean cleanChannelTable() {
        return false;
    }

    public int getChannelCount() {
        return -1;
    }

    public int getCurScanningFreq() {
        return -1;
    }

    public int getCurrentAudioStandard() {
        return -1;
    }

    /**
     * Returns null rather than an empty array, so a caller looping over the list must check for
     * null first.
     */
    public int[] getCurrentAvailableMtsSoundModeList() {
        return null;
    }

    public int getCurrentChannel() {
        return -1;
    }

    public int getCurrentMtsSoundMode() {
        return -1;
    }

    public boolean pauseAutoScanning() {
        return false;
    }

    public boolean removeAtvListener(OnChannelChangeListener listener) {
        return false;
    }

    public boolean resumeAutoScanning() {
        return false;
    }

    public boolean setCommonCommand(String cmd, String... args) {
        return false;
    }

    public boolean setCurrentAudioStandard(int audioStandard) {
        return false;
    }

    public boolean setCurrentMtsSoundMode(int mode) {
        return false;
    }

    public boolean startAutoScanning() {
        return false;
    }

    public boolean stopAutoScanning() {
        return false;
    }

    /**
     * Refuses every channel number, which is consistent with getChannelCount reporting -1.
     */
    public boolean tuneChannel(int channel) {
        return false;
    }

}
