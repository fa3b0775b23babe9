/*
 * Binds static entry points to the native mjbuffer library, which is loaded once at class
 * initialization. Each call is keyed by a device id string and returns an int.
 */
package com.xiaomi.smarthome.mjbuffer;

import android.content.Context;

public class MjBuffer {
    static {
        System.loadLibrary("mjbuffer");
    }

    private MjBuffer() {
    }

    public static native int clear(String did);

    public static native int enableGet(String did, int i, int i2);

    public static native int init(Context context, String did);

    public static native int put(String did, byte[] bArr, long j, boolean z, int i);

    public static native int setChan(String did, short chan);
}
