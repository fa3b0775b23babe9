package mitv.sound;

/**
 * Thrown when a sound output cannot be read or switched at this moment.
 */
public class SoundStateException extends Exception {
}
