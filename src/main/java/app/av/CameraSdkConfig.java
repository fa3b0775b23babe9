package app.av;

import android.content.Context;

/**
 * Process-wide settings of the camera code, filled by the host at start (MultCameraManager).
 */
public class CameraSdkConfig {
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
    public static boolean remoteMode;

    public static Context getAppContext() {
        return appContext;
    }
}
