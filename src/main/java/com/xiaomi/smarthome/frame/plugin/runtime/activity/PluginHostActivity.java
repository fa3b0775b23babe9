/*
 * Declares two string key constants, one for a device model and one for a device did.
 */
package com.xiaomi.smarthome.frame.plugin.runtime.activity;

public class PluginHostActivity {
    public static final String EXTRA_DEVICE_MODEL = "extra_device_model";
    public static final String EXTRA_DEVICE_DID = "extra_device_did";
}
