// Stand-in for the MISS SDK's sample-array helper: 16-bit little-endian PCM bytes to shorts and back.
package com.xiaomi.mistream;

public class ClassTransUtils {
    private static final ClassTransUtils INSTANCE = new ClassTransUtils();

    public static ClassTransUtils getInstance() {
        return INSTANCE;
    }

    public short[] bytes2Shorts(byte[] bytes) {
        short[] out = new short[bytes.length / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
        }
        return out;
    }

    public byte[] shorts2Bytes(short[] shorts) {
        byte[] out = new byte[shorts.length * 2];
        for (int i = 0; i < shorts.length; i++) {
            out[2 * i] = (byte) shorts[i];
            out[2 * i + 1] = (byte) (shorts[i] >> 8);
        }
        return out;
    }
}
