package mitv.accessory.mic;

/**
 * Karaoke microphones connected to the TV.
 */
public abstract class MicManager {
    /**
     * Told when a microphone connects or disconnects.
     */
    public interface OnMicConnectionChangedListener {
    }
}
