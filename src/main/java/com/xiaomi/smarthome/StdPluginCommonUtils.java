/*
 * Saves and reads the homepage type to launch for each plugin and model pair, in a shared MMKV
 * store opened in multi-process mode (2). A pair that was never set reads as the standard plugin
 * type.
 */
package com.xiaomi.smarthome;

import com.tencent.mmkv.MMKV;

public class StdPluginCommonUtils {

    public static final String LAUNCH_CONFIG_ID = "std.plugin.launch_config";
    public static final int HOMEPAGE_TYPE_STD_PLUGIN     = 0;
    public static final int HOMEPAGE_TYPE_CUSTOM_PLUGIN  = 1;

    /**
     * A key that was never written falls back to HOMEPAGE_TYPE_STD_PLUGIN (0).
     */
    public static int getHomePageType(String plugin, String model) {
        String key = getLaunchConfigKey(plugin, model);
        return MMKV.mmkvWithID(LAUNCH_CONFIG_ID, 2).decodeInt(key, HOMEPAGE_TYPE_STD_PLUGIN);
    }

    public static boolean isPreferCustomPlugin(String plugin, String model) {
        String key = getLaunchConfigKey(plugin, model);
        int type = MMKV.mmkvWithID(LAUNCH_CONFIG_ID, 2).decodeInt(key, HOMEPAGE_TYPE_STD_PLUGIN);
        return type == HOMEPAGE_TYPE_CUSTOM_PLUGIN;
    }

    /**
     * Any int is stored as given, but isPreferCustomPlugin returns true only for 1.
     */
    public static void setHomePageType(String plugin, String model, int pageType) {
        String key = getLaunchConfigKey(plugin, model);
        MMKV.mmkvWithID(LAUNCH_CONFIG_ID, 2).encode(key, pageType);
    }

    /**
     * For example, plugin "a" and model "b" give "prefer.custom.plugin_a_b", and a null part
     * becomes "null".
     */
    private static String getLaunchConfigKey(String plugin, String model) {
        return "prefer.custom.plugin_" + plugin + "_" + model;
    }
}
