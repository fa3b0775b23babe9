// Stand-in for the camera SDK's native G.711 codec (A-law, the engine's codec 1027): the public
// ITU-T G.711 A-law conversion between 16-bit little-endian PCM and one byte per sample.
package com.xiaomi.aaccodec;

public class G711 {
    private static final int[] SEG_END = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};

    /** Encodes len bytes of PCM from off; returns len / 2 A-law bytes. */
    public static byte[] encode(byte[] pcm, int off, int len) {
        byte[] out = new byte[len / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = linearToAlaw((short) ((pcm[off + 2 * i] & 0xff) | (pcm[off + 2 * i + 1] << 8)));
        }
        return out;
    }

    /** Decodes len A-law bytes from off into out; returns the PCM bytes written. */
    public static int decode(byte[] alaw, int off, int len, byte[] out) {
        int n = Math.min(len, out.length / 2);
        for (int i = 0; i < n; i++) {
            short s = alawToLinear(alaw[off + i]);
            out[2 * i] = (byte) s;
            out[2 * i + 1] = (byte) (s >> 8);
        }
        return n * 2;
    }

    private static byte linearToAlaw(short pcm) {
        int v = pcm >> 3;
        int mask;
        if (v >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            v = -v - 1;
        }
        int seg = 0;
        while (seg < 8 && v > SEG_END[seg]) {
            seg++;
        }
        if (seg >= 8) {
            return (byte) (0x7F ^ mask);
        }
        int aval = seg << 4;
        aval |= seg < 2 ? (v >> 1) & 0xF : (v >> seg) & 0xF;
        return (byte) (aval ^ mask);
    }

    private static short alawToLinear(byte a) {
        int aval = (a & 0xff) ^ 0x55;
        int t = (aval & 0xF) << 4;
        int seg = (aval & 0x70) >> 4;
        if (seg == 0) {
            t += 8;
        } else {
            t = (t + 0x108) << (seg - 1);
        }
        return (short) ((aval & 0x80) != 0 ? t : -t);
    }
}
