/*
 * Names an SDK folder and a bundle file as separate plain strings, with no path separator.
 */
package com.xiaomi.smarthome.framework.plugin.rn.constants;

/**
 * rn sdk module 涉及的常量
 */

public class RnSdkConstants {

    public static final String RN_SDK_DIR_IN_ASSETS = "plugin_rn_sdk";

    public static final String FILE_BUNDLE_SDK = "sdk.bundle";
}
