package mitv.sound;

/**
 * The class to control equalizer for audio output.
 */
public class Equalizer {

    /**
     * The class for the settings of equalizer.
     */
    public static class Settings {
        /**
         * Settings ID.
         */
        public short mId = -1;
        /**
         * ID of the base settings which this settings based on.
         */
        public short mBasedPresetId = -1;
        /**
         * Name of the equalizer or the base preset name.
         */
        public String mName = null;
        /**
         * Band information list.
         */
        public BandInfo[] mBandInfos = null;
        /**
         * Apply setting to equalizer or not.
         */
        public boolean mApplied = false;

        /**
         * Constructor.
         */
        public Settings() {
        }

        /**
         * Constructor with base preset name.
         *
         * @param name The name of the base preset of this settings.
         */
        public Settings(String name) {
        }

        /**
         * Constructor with another settings.
         *
         * @param settings The source settings which you want to copy.
         */
        public Settings(Settings settings) {
        }

        /**
         * Constructor.
         *
         * @param id        The settings ID.
         * @param name      The name of this settings.
         * @param bandInfos The band information list.
         */
        public Settings(short id, String name, BandInfo[] bandInfos) {
        }
    }

    /**
     * The class of band information of equalizer.
     */
    public static class BandInfo {
        /**
         * BandInfo number.
         */
        public short mNo = -1;
        /**
         * BandInfo gain level.
         */
        public short mLevel = 0;
        /**
         * BandInfo center frequency.
         */
        public int mCenterFreq = 0;
        /**
         * The original center frequency.
         * Some equalizer's center frequency is limited to a specific set of constant values.
         * But those values are not the original setting.
         * You can get and save this raw value for later recovery.
         */
        public int mRawCenterFreq = 0;

        /**
         * Constructor.
         */
        public BandInfo() {
        }

        /**
         * Constructor.
         *
         * @param no            BandInfo number.
         * @param level         BandInfo gain level.
         * @param centerFreq    BandInfo center frequency.
         * @param rawCenterFreq The original center frequency (before limited to specific values).
         */
        public BandInfo(short no, short level, int centerFreq, int rawCenterFreq) {
        }
    }
}
