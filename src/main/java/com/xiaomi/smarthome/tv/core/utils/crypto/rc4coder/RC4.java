/*
 * Implements RC4: the constructor's key schedule permutes the 256-byte state, output() yields one
 * keystream byte per call, and both encrypt methods XOR it into the array in place, so a second
 * instance with the same key decrypts.
 */
package com.xiaomi.smarthome.tv.core.utils.crypto.rc4coder;

final class RC4 {

    private final byte[] _s = new byte[256];
    private int _i, _j;

    public RC4(final byte[] key) {
        final int length = key.length;
        for (int i = 0; i < 256; i++) {
            _s[i] = (byte) i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            // An empty key throws ArithmeticException here; & 0xff masks the whole sum, so signed
            // key bytes still give j in 0..255.
            j = j + key[i % length] + _s[i] & 0xff;
            final byte b = _s[i];
            _s[i] = _s[j];
            _s[j] = b;
        }
        _i = 0;
        _j = 0;
    }

    public void encrypt(final byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= output();
        }
    }

    public byte output() {
        _i = _i + 1 & 0xff;
        _j = _j + _s[_i] & 0xff;
        final byte b = _s[_i];
        _s[_i] = _s[_j];
        _s[_j] = b;
        return _s[_s[_i] + _s[_j] & 0xff];
    }

    public void encrypt(final byte[] data, final int offset, final int length) {
        for (int i = offset, l = offset + length; i < l; i++) {
            data[i] ^= output();
        }
    }
}
