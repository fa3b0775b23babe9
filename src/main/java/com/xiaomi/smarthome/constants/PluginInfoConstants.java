/*
 * Shared keys and codes for plugin handling: a firmware update path, plugin package states, extra
 * key names for device, device status, plugin recycling and RN plugin activity start, action names
 * for scene and push plugins, and a request code for PIN code verification.
 */
package com.xiaomi.smarthome.constants;

public class PluginInfoConstants {
    public static final String FIRMWARE_UPDATE = "/device/setting_update";

    public static final int PLUGIN_PACKAGE_INSTALLED = 2;
    public static final int PLUGIN_PACKAGE_DOWNLOADED = 3;

    public static final String PLUGIN_EXTRA = "plugin_extra";

    public static final String EXTRA_DEVICE = "extra_device";
    public static final String EXTRA_DEVICESTAT = "extra_devicestat";
    public static final String ACTION_PLUGIN_SCENE = "scene_action_plugin";
    public static final String ACTION_PLUGIN_PUSH = "push_action_plugin";
    public static final String EXTRA_RECYCLE_PLUGIN = "extra_recycle_plugin";
    public static final String EXTRA_START_RNPLUGIN_ACTIVITY  = "extra_start_rnplugin_activity";

    public static final String INNER_JUMP = "inner_jump";

    public static final int ACTIVITY_REQUEST_VERIFY_PINCODE = 9999;
    public static final int PLUGIN_DEVICE = 1;

    public static final String EXTRA_CLICK_DEVICE_TIME = "extra_click_device_time";

}
