/*
 * Holds process-wide static state: the Application, a main-thread Handler, a Handler on one
 * background message thread, and an IBuildConfig supplied by the host app. init must run before
 * the context, package manager or resources accessors, because each of them dereferences the
 * stored Application. The build config is set separately and stays null until setBuildConfig is
 * called.
 */
package com.xiaomi.smarthome.tv.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.smarthome.library.common.util.MessageHandlerThread;

public class CoreApi {

    private static Handler sGlobalHandler;
    private static Handler sGlobalWorkerHandler;
    private static MessageHandlerThread sGlobalWorkerThread;

    private static Application application;

    private static IBuildConfig buildConfigCallback;

    /**
     * Calling init again replaces the stored Application but keeps the existing worker thread and
     * both handlers, because each is created only while its field is still null.
     */
    public static void init(Application app) {
        application = app;
        if (sGlobalWorkerThread == null) {
            sGlobalWorkerThread = new MessageHandlerThread("GlobalWorker");
            sGlobalWorkerThread.start();
            sGlobalWorkerHandler = new Handler(sGlobalWorkerThread.getLooper());
        }
        if (sGlobalHandler == null) {
            sGlobalHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static Context getAppContext() {
        return application.getApplicationContext();
    }

    public static Application getApplication() {
        return application;
    }

    public static IBuildConfig getBuildConfig() {
        return buildConfigCallback;
    }

    public static Handler getGlobalHandler() {
        return sGlobalHandler;
    }

    public static Handler getGlobalWorkerHandler() {
        return sGlobalWorkerHandler;
    }

    public static PackageManager getPackageManager() {
        return getAppContext().getPackageManager();
    }

    public static Resources getResources() {
        return getAppContext().getResources();
    }

    public static void setBuildConfig(IBuildConfig config) {
        buildConfigCallback = config;
    }
}
