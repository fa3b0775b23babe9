package com.xiaomi.smarthome.camera;

/**
 * An MP4 recorder the host makes for plugins (XmPluginHostApi.createMp4Record).
 */
public interface XmMp4Record {
}
