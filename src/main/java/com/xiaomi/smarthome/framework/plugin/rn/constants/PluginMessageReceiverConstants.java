/*
 * Holds two distinct int code constants, 1 and 3, and nothing else.
 */
package com.xiaomi.smarthome.framework.plugin.rn.constants;

public class PluginMessageReceiverConstants {
    public static final int LAUNCHER = 1;
    public static final int MSG_GET_SCENE_VALUE = 3;
}
