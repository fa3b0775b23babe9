/*
 * Adapts the IotIdCoreUtil singleton to the core's IIoTDeviceInfo interface, forwarding each of
 * the four ids with no caching.
 */
package com.xiaomi.smarthome.tv.utils;

import com.xiaomi.smarthome.core.IIoTDeviceInfo;

/**
 * The TV's identities for the core, as IotIdCoreUtil has them from the TV system and its host
 * service.
 */
public class IIotDeviceInfoImpl implements IIoTDeviceInfo {

    @Override
    public String getPlatformId() {
        // Each call asks IotIdCoreUtil afresh, so a value it learns later is seen by the next
        // call.
        return IotIdCoreUtil.getInstance().getMitvPlatform();
    }

    @Override
    public String getPartnerId() {
        return IotIdCoreUtil.getInstance().getPartnerId();
    }

    @Override
    public String getDeviceId() {
        return IotIdCoreUtil.getInstance().getMitvDeviceId();
    }

    @Override
    public String getMiotDid() {
        return IotIdCoreUtil.getInstance().getMiotDid();
    }
}
