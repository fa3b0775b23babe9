/*
 * Plain data holder with three public string fields, all null until a caller assigns them.
 */
package com.xiaomi.smarthome.device.api;

/**
 * MCU part of a BLE mesh firmware update: version, download url and its MD5.
 */
public class McuUpdateInfo {
    public String version;
    public String url;
    public String md5;

    public McuUpdateInfo() {
    }
}
