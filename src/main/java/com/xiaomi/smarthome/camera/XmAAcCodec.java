package com.xiaomi.smarthome.camera;

/**
 * An AAC audio codec the host makes for plugins (XmPluginHostApi.createAAcCodec).
 */
public interface XmAAcCodec {
}
