/*
 * Static helpers that the listener Stub routes incoming calls through; dispatchStateChanged passes
 * its arguments unchanged to the listener's onStateChanged.
 */
package com.xiaomi.smarthome.state;

import android.os.IBinder;

public final class StateDispatcher {
    public static void notifyStateChanged(final OnStateChangedListener listener, final String id, final String key, final Object value, final long time, final byte type) {
    }

    public static IBinder getBinder(OnStateChangedListener listener) {
        return null;
    }

    public static void dispatchStateChanged(OnStateChangedListener listener, String id, String key, Object value, long time, byte type) {
        listener.onStateChanged(id, key, value, time, type);
    }
}
