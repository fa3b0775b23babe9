package com.xiaomi.smarthome.library.bluetooth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.smarthome.library.VelvaVioEnvironment;

/**
 * The app context, build type and main-thread handler the Bluetooth library works with.
 */
public class BluetoothContextManager {
    private static Handler sHandler;

    public static Context getContext() {
        return VelvaVioEnvironment.getAppContext();
    }

    public static boolean isReleaseBuild() {
        return VelvaVioEnvironment.isReleaseBuildType();
    }

    public static synchronized void postDelayed(Runnable runnable, long delayMillis) {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        sHandler.postDelayed(runnable, delayMillis);
    }
}
