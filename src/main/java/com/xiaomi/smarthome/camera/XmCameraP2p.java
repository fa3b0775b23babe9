package com.xiaomi.smarthome.camera;

/**
 * A camera P2P session the host makes for plugins (XmPluginHostApi.createCameraP2p).
 */
public interface XmCameraP2p {
}
