package mitv.sound;

/**
 * The class of generic audio effect.
 * Holds the keys used to describe audio effect settings.
 */
public class AudioEffect {

    /**
     * The key to describe equalizer.
     */
    public static final String EQUALIZER_KEY = "equalizer";
    /**
     * The key to describe equalizer ID.
     */
    public static final String EQUALIZER_ID_KEY = "id";
    /**
     * The key to describe equalizer in-use state.
     */
    public static final String EQUALIZER_INUSE_KEY = "inuse";
    /**
     * The key to describe equalizer base preset ID.
     */
    public static final String EQUALIZER_BASEID_KEY = "baseid";
    /**
     * The key to describe equalizer band information.
     */
    public static final String EQUALIZER_BANDINFO_KEY = "bandinfo";

    /**
     * The key to describe center frequency of an equalizer band.
     */
    public static final String BANDINFO_CENTERFREQ = "centerfreq";
    /**
     * The key to describe gain level of an equalizer band.
     */
    public static final String BANDINFO_LEVEL = "level";

    /**
     * The key to describe surround effect in DAP effects.
     */
    public static final String DAPSURROUND_KEY = "dapSurround";
    /**
     * The key to describe bass enhance effect in DAP effects.
     */
    public static final String DAPBASSENHANCE_KEY = "dapBassEnhance";
    /**
     * The key to describe dialogue enhance effect in DAP effects.
     */
    public static final String DAPDIALOGUEENHANCE_KEY = "dapDialogueEnhance";

    /**
     * The key to describe sound mode ID.
     */
    public static final String MODE_ID_KEY = "modeid";
}
