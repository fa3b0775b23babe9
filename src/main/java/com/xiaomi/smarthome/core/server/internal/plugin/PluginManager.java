package com.xiaomi.smarthome.core.server.internal.plugin;

/**
 * Plugin type strings; values are compared as-is.
 */
public class PluginManager {

    //apk plugin
    public static final String PLUGIN_TYPE_APK = "apk";
    //html plugin
    public static final String PLUGIN_TYPE_H5 = "h5";
    //mpk plugin
    public static final String PLUGIN_TYPE_MPK = "mpk";
    //react native plugin
    public static final String PLUGIN_TYPE_RN = "rn";


}
