package com.xiaomi.smarthome.library.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * Pass-throughs to Context for broadcast receivers; each register needs one matching unregister on
 * the same Context.
 */
public class InjectUtils {

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        // Unregistering a receiver that is not registered with this Context throws
        // IllegalArgumentException.
        context.unregisterReceiver(receiver);
    }
}
