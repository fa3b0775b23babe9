package mitv.sound;

/**
 * The sound PCM data recorder.
 * The APP can use SoundRecorder to record PCM data output to speaker.
 */
public class SoundRecorder {

    /**
     * The constant value for recording status.
     */
    public static final int RECORDING_STATUS_COMPLETE = 1;
    /**
     * The constant value for stop recording status.
     */
    public static final int RECORDING_STATUS_STOP_COMPLETE = 0;
    /**
     * The constant value for stop recording status.
     */
    public static final int RECORDING_STATUS_STOP_CANCEL = -1;
    /**
     * The constant value for stop recording status.
     */
    public static final int RECORDING_STATUS_STOP_LIMIT = -2;
    /**
     * The constant value for stop recording status.
     */
    public static final int RECORDING_STATUS_STOP_OVERFLOW = -3;

    /**
     * The constant value for recorder state.
     */
    public static final int STATE_UNINITIALIZED = -1;
    /**
     * The constant value for recorder state.
     */
    public static final int STATE_INITIALIZED = 0;
    /**
     * The constant value for recorder state.
     */
    public static final int STATE_RECORDING = 1;
    /**
     * The constant value for recorder state.
     */
    public static final int STATE_STOPPED = 2;
    /**
     * The constant value for recorder state.
     */
    public static final int STATE_COMPLETED = 3;
    /**
     * The constant value for recorder state.
     */
    public static final int STATE_RELEASED = 4;

    /**
     * Constructor.
     *
     * @throws SoundRecorderInitializationException Exception may be thrown.
     */
    public SoundRecorder() throws SoundRecorderInitializationException {
    }

    /**
     * Start recording PCM data.
     */
    public void startRecording() {
    }

    /**
     * Stop recording PCM data.
     */
    public void stopRecording() {
    }

    /**
     * Get complete or limited time PCM data buffer.
     *
     * @return complete or limited time PCM data buffer.
     */
    public byte[] getCurrentRecordedData() {
        // This body always returns null, whatever has been recorded, so callers must allow for
        // null here rather than expect an empty array. A caller that reads the length or indexes
        // into the result without a check would throw a NullPointerException.
        return null;
    }

    /**
     * Set recording time length in second.
     *
     * @param timeInSecond recording time length in second.
     */
    public void setRecordTimeInSecond(int timeInSecond) {
    }

    /**
     * set recording listener.
     *
     * @param listener the recording listener.
     */
    public void setListener(OnRecordSoundStatusChangeListener listener) {
    }


    /**
     * Release resource.
     */
    public void release() {
    }

    /**
     * Interface to receive PCM data change notifications.
     */
    public static interface OnRecordSoundStatusChangeListener {
        /**
         * Receive the PCM data output to speaker.
         *
         * @param recorder         The sound recorder calling this method.
         * @param recordingStatus  The sound recorder current status.
         * @param currentCopyArray The PCM data array.
         * @param readRetValue     The read size of the PCM data.
         */
        void onRecordStatusChanged(SoundRecorder recorder, int recordingStatus,
                                   byte[] currentCopyArray, int readRetValue);
    }
}
