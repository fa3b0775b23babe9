/*
 * Defines the analog TV contract for this package: int codes for windows, audio standards and MTS
 * sound modes, a channel-index range, and the scan and tuning calls an implementing class
 * provides. Callers register an OnChannelChangeListener with addAtvListener to hear about scanned
 * frequencies, scan progress and completed tunes, and drop it with removeAtvListener.
 * CommonChannelChangeListener lets a caller override only the callbacks it needs.
 */
package mitv.tv;

public interface AtvManager extends CommonCommand{
    public static final int MAIN_WINDOW = 0;
    public static final int SUB_WINDOW = 1;

    /**
     * Audio standard codes run from 0 to 4. The unknown marker is -1, which lies outside that
     * range, so it cannot clash with a real standard.
     */
    public static final int ATV_AUDIO_STANDARD_DK = 0;
    public static final int ATV_AUDIO_STANDARD_BG = 1;
    public static final int ATV_AUDIO_STANDARD_I = 2;
    public static final int ATV_AUDIO_STANDARD_L = 3;
    public static final int ATV_AUDIO_STANDARD_M = 4;
    public static final int ATV_AUDIO_STANDARD_UNKNOWN = -1;

    /**
     * Sound mode codes run without gaps from 0 to 17, with -1 as the unknown marker. A mode added
     * after LEFT_RIGHT would take 18.
     */
    public static final int ATV_MTSSOUNDMODE_MONO = 0;
    public static final int ATV_MTSSOUNDMODE_FORCED_MONO = 1;
    public static final int ATV_MTSSOUNDMODE_G_STEREO = 2;
    public static final int ATV_MTSSOUNDMODE_K_STEREO = 3;
    public static final int ATV_MTSSOUNDMODE_MONO_SAP = 4;
    public static final int ATV_MTSSOUNDMODE_STEREO_SAP = 5;
    public static final int ATV_MTSSOUNDMODE_DUAL_A = 6;
    public static final int ATV_MTSSOUNDMODE_DUAL_B = 7;
    public static final int ATV_MTSSOUNDMODE_DUAL_AB = 8;
    public static final int ATV_MTSSOUNDMODE_NICAM_MONO = 9;
    public static final int ATV_MTSSOUNDMODE_NICAM_STEREO = 10;
    public static final int ATV_MTSSOUNDMODE_NICAM_DUAL_A = 11;
    public static final int ATV_MTSSOUNDMODE_NICAM_DUAL_B = 12;
    public static final int ATV_MTSSOUNDMODE_NICAM_DUAL_AB = 13;
    public static final int ATV_MTSSOUNDMODE_HIDEV_MONO = 14;
    public static final int ATV_MTSSOUNDMODE_LEFT_LEFT = 15;
    public static final int ATV_MTSSOUNDMODE_RIGHT_RIGHT = 16;
    public static final int ATV_MTSSOUNDMODE_LEFT_RIGHT = 17;
    public static final int ATV_MTSSOUNDMODE_UNKNOWN = -1;

    public static final int MIN_CHANNEL_INDEX = 0;
    /**
     * 0xFF is 255, so with MIN_CHANNEL_INDEX at 0 the two bounds span 256 values, 0 to 255.
     */
    public static final int MAX_CHANNEL_INDEX = 0xFF;


    public static interface OnChannelChangeListener {
        boolean onChannelScanned(long freqHz, int signalStrength);
        boolean onScanProgressChanged(int curProgress);
        boolean onChannelTunedCompleted(int channelIndex );
    }

    /**
     * Each of the three callbacks here returns false and does nothing else. A subclass overrides
     * only the events it cares about and inherits false for the rest.
     */
    public static class CommonChannelChangeListener implements OnChannelChangeListener {
        @Override
        public boolean onChannelScanned(long freqHz, int signalStrength) {return false;};//return false
        @Override
        public boolean onScanProgressChanged(int curProgress) {return false;}
        @Override
        public boolean onChannelTunedCompleted(int channelIndex) {return false;}
    }


    public boolean addAtvListener(OnChannelChangeListener listener);

    public boolean removeAtvListener(OnChannelChangeListener listener);

    public boolean startAutoScanning();

    public boolean stopAutoScanning();

    public boolean pauseAutoScanning();

    public boolean resumeAutoScanning();

    public boolean tuneChannel(int channelIndex);

    public boolean cleanChannelTable();

    public int getChannelCount();

    public int getCurrentChannel();

    public int getCurScanningFreq();

    public boolean setCurrentAudioStandard(int audioStandard);

    public int getCurrentAudioStandard();

    public int getCurrentMtsSoundMode();

    public int[] getCurrentAvailableMtsSoundModeList();

    public boolean setCurrentMtsSoundMode(int mode);
}
