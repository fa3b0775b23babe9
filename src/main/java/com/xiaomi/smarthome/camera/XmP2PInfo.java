/*
 * Exposes only the camera's password, through getPwd.
 */
package com.xiaomi.smarthome.camera;

/**
 * A camera's P2P connection info, handed back when its password is updated.
 */
public abstract class XmP2PInfo {
    public abstract String getPwd();
}
