package mitv.accessory.mic;

/**
 * A microphone connected to the TV, as listed by {@link MicManager}.
 */
public class Microphone {
}
