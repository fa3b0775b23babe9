/*
 * Named constants for the engine's codec ids, plus one conversion that delegates to AudioTypeUtil.
 */
package audio;

/**
 * Codec ids of the audio engine: 1024 PCM, 1026 G.711 u-law, 1027 G.711 A-law, 1030 AAC, 1032 Opus.
 */
public class AudioCodec {
    public static final int PCM = 1024;
    public static final int G711U = 1026;
    public static final int G711A = 1027;
    public static final int AAC = 1030;
    public static final int OPUS = 1032;

    /** A frame's codec field: engine ids stay as they are, the TUTK ids are mapped to them. */
    public static int fromType(int type) {
        // For example, 0x89 becomes 1026, which equals G711U, while 1032 (OPUS) comes back
        // unchanged.
        return AudioTypeUtil.getAudioTypeId(type);
    }
}
