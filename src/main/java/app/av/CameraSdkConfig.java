/*
 * Holds process-wide mutable statics with no locking. Nothing here assigns them, so every flag is
 * false and appContext is null until outside code sets them.
 */
package app.av;

import android.content.Context;

/**
 * Process-wide settings of the camera code, filled by the host at start (MultCameraManager).
 */
public class CameraSdkConfig {
    /**
     * All three getters below return this one field, so each of them yields null until it is set.
     */
    public static Context appContext;
    /**
     * Selects the preview variant of the cloud camera config.
     */
    public static boolean isPreview;
    public static boolean debugEnabled;
    public static boolean tvPlatform;
    public static boolean logEnabled;
    public static boolean testLogEnabled;
    public static boolean activityContext;
    /**
     * Playing for another app through the remote camera service.
     */
    public static boolean remoteMode;
    /**
     * Dumps raw audio to files for debugging.
     */
    public static boolean debugDump;
    /**
     * Turns off the native noise suppression and gain control of the talkback audio.
     */
    public static boolean nativeApmDisabled;
    /**
     * Video views draw into a TextureView instead of a SurfaceView.
     */
    public static boolean useTextureView;
    /**
     * The autoFront mode of the video views the controllers make.
     */
    public static boolean videoViewMode;

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context appContext() {
        return appContext;
    }
}
