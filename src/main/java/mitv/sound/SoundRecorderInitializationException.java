package mitv.sound;

/**
 * Exception that may be thrown when a {@link SoundRecorder} is created.
 */
public class SoundRecorderInitializationException extends Exception {

    /**
     * The no-argument form leaves the detail message as null.
     */
    public SoundRecorderInitializationException() {
        super();
    }

    /**
     * The detail message is handed to Exception unchanged; null is accepted and kept as null.
     */
    public SoundRecorderInitializationException(String detailMessage) {
        super(detailMessage);
    }
}
