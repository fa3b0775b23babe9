/*
 * Device identifier strings; SmartHomeClient.getIotDeviceInfo falls back to all-empty values when
 * none is configured.
 */
package com.xiaomi.smarthome.core;

public interface IIoTDeviceInfo {

    String getPlatformId();

    String getPartnerId();

    String getDeviceId();

    String getMiotDid();
}
