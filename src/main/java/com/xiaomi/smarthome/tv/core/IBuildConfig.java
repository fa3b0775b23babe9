/*
 * Contract through which the host app supplies version, channel, device and OS identity strings
 * and debug/release flags, read back via CoreApi.getBuildConfig.
 */
package com.xiaomi.smarthome.tv.core;

public interface IBuildConfig {

    String getAppVersion();

    String getChannel();

    String getDeviceId();

    String getDeviceModel();

    String getImei();

    String getImeiMd5();

    String getOSName();

    String getOSVersion();

    String getOsIncremental();

    String getUserAgent();

    String getVersionName();

    boolean isDebug();

    boolean isRelease();
}
