// Stand-in for a camera vendor's native G.711 u-law codec (the engine's codec 1026): the public
// ITU-T G.711 u-law conversion between 16-bit little-endian PCM and one byte per sample.
package com.madv.dlowl.android.tutk;

public class G711 {
    private static final int BIAS = 0x84;
    private static final int CLIP = 8159;
    private static final int[] SEG_END = {0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF, 0x1FFF};

    /** Encodes pcmLen bytes of PCM into out (pcmLen / 2 bytes); returns the bytes written. */
    public static int g711u_Encode(byte[] pcm, byte[] out, int pcmLen) {
        int n = pcmLen / 2;
        for (int i = 0; i < n; i++) {
            out[i] = linearToUlaw((short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8)));
        }
        return n;
    }

    /** Decodes len u-law bytes into out; returns the PCM bytes written. */
    public static int g711u_Decode(byte[] ulaw, byte[] out, int len) {
        int n = Math.min(len, out.length / 2);
        for (int i = 0; i < n; i++) {
            short s = ulawToLinear(ulaw[i]);
            out[2 * i] = (byte) s;
            out[2 * i + 1] = (byte) (s >> 8);
        }
        return n * 2;
    }

    private static byte linearToUlaw(short pcm) {
        int v = pcm >> 2;
        int mask;
        if (v < 0) {
            v = -v;
            mask = 0x7F;
        } else {
            mask = 0xFF;
        }
        v = Math.min(v, CLIP) + (BIAS >> 2);
        int seg = 0;
        while (seg < 8 && v > SEG_END[seg]) {
            seg++;
        }
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        return (byte) (((seg << 4) | ((v >> (seg + 1)) & 0xF)) ^ mask);
    }

    private static short ulawToLinear(byte u) {
        int uval = ~u & 0xff;
        int t = (((uval & 0xF) << 3) + BIAS) << ((uval & 0x70) >> 4);
        return (short) ((uval & 0x80) != 0 ? BIAS - t : t - BIAS);
    }
}
