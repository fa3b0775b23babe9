/*
 * Static holder from which the Bluetooth library reads its context and build type, plus a shared
 * main-thread handler for delayed work.
 */
package com.xiaomi.smarthome.library.bluetooth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.smarthome.library.VelvaVioEnvironment;

/**
 * The app context, build type and main-thread handler the Bluetooth library works with: those
 * the host sets, else the library environment's.
 */
public class BluetoothContextManager {
    private static Handler sHandler;
    private static Context sContext;
    private static boolean sReleaseBuild;

    /**
     * Once a non-null context is set, both the context and the release flag come from here. Before
     * that, both fall back to VelvaVioEnvironment, so the two values always come from the same
     * source.
     */
    public static void setContext(Context context, boolean releaseBuild) {
        sContext = context;
        sReleaseBuild = releaseBuild;
    }

    public static Context getContext() {
        return sContext != null ? sContext : VelvaVioEnvironment.getAppContext();
    }

    public static boolean isReleaseBuild() {
        return sContext != null ? sReleaseBuild : VelvaVioEnvironment.isReleaseBuildType();
    }

    /**
     * synchronized so that concurrent first calls create only one Handler. Runnables always run on
     * the main thread after at least delayMillis.
     */
    public static synchronized void postDelayed(Runnable runnable, long delayMillis) {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        sHandler.postDelayed(runnable, delayMillis);
    }
}
