package mitv.accessory.mic;

/**
 * Thrown when a microphone setting cannot be read or written.
 */
public class MicManagerSettingException extends Exception {
}
