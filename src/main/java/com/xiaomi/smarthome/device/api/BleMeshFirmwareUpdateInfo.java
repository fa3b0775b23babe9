/*
 * Plain public-field holder with a no-argument constructor; every field stays null or 0 until a
 * caller sets it.
 */
package com.xiaomi.smarthome.device.api;

/**
 * Firmware update of a BLE mesh device; timeout in seconds; mcuUpdateInfo only when the update
 * carries an MCU part.
 */
public class BleMeshFirmwareUpdateInfo {
    public String version;
    public String url;
    public String safeUrl;
    public String md5;
    public String changeLog;
    public int timeout;
    public McuUpdateInfo mcuUpdateInfo;

    public BleMeshFirmwareUpdateInfo() {
    }
}
