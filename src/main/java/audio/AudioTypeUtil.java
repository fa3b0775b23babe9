/*
 * A pure switch with no state that AudioCodec.fromType delegates to; for example, 0x8A returns
 * 1027, while an id already in the engine's range, such as 1032, returns unchanged.
 */
package audio;

/**
 * Maps a configured audio type (the TUTK codec ids: 0x88 AAC, 0x89 G.711u, 0x8A G.711a, 0x8C PCM)
 * to the codec ids the audio engine uses (1030, 1026, 1027, 1024); other ids pass through.
 */
public class AudioTypeUtil {
    public static int getAudioTypeId(int type) {
        switch (type) {
            case 0x88:
                return 1030;
            case 0x89:
                return 1026;
            case 0x8A:
                return 1027;
            case 0x8C:
                return 1024;
            default:
                return type;
        }
    }
}
