package com.xiaomi.smarthome.miotcard;

public final class BuildConfig {
    public static final String BUILD_TYPE = "releaseGP";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.xiaomi.smarthome.miotcard";
}
