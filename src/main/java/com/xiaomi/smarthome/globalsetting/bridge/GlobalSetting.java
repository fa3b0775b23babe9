/*
 * Fixes the build flags to a release configuration as compile-time constants. The two Class fields
 * start as Object.class, so they are non-null until reassigned.
 */
package com.xiaomi.smarthome.globalsetting.bridge;

public class GlobalSetting {
    /**
     * Static final boolean constants are inlined into calling code, so changing them takes effect
     * only after callers are recompiled.
     */
    public static final boolean IS_DEBUG_BUILD_TYPE = false;
    public static final boolean IS_RELEASE_BUILD_TYPE = true;
    public static final boolean IS_SDK_BUILD_TYPE = false;
    public static final boolean DEBUG = false;

    public static boolean sUseSpecCardConfig = false;

    public static Class IRV2CONTROLLER_ACTIVITY_CLASS = Object.class;
    public static Class DEVICEPINVERIFY_ACTIVITY_CLASS = Object.class;

}
