/*
 * Holds the application identity constants: an id, key and secret, a second set of the same three
 * under NEW_ names, and a separate ONETRACK app id.
 */
package com.xiaomi.smarthome.tv.core.config;

public class AppConfigInfo {

    public static final long APP_ID = 0L;
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    public static final long NEW_APP_ID = 0L;
    public static final String NEW_APP_KEY = "YOUR_NEW_APP_KEY";
    public static final String NEW_APP_SECRET = "YOUR_NEW_APP_SECRET";

    public static final String ONETRACK_APP_ID = "YOUR_ONETRACK_APP_ID";
}
