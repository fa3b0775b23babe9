package com.xiaomi.smarthome.tv;

public final class BuildConfig {
    public static final String AD_URL = "https://ads.tv.example";
    public static final String APPLICATION_ID = "com.xiaomi.smarthome.tv.global4";
    public static final String BUILD_TYPE = "releaseGP";
    public static final String CHANNEL = "SmartHomeTV_GooglePlay";
    public static final String FLAVOR = "GOOGLE_PLAY";
    public static final String SERVER_ENV = "release";
    public static final String SERVER_TAG = "DE";
    public static final Boolean THIRD_LOGIN = Boolean.TRUE;
    public static final int VERSION_CODE = 281;
    public static final String VERSION_NAME = "2.6.9.110";
    public static final boolean DEBUG = false;
    public static final boolean PREVIEW_CONFIG = false;
    public static final boolean APP_RELEASE = true;
    public static final boolean APP_DEBUG = false;
}
