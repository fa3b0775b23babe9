/*
 * Pairs a spec URN with the AbstractDevice subclass to build for it. Both are fixed at
 * construction, and ServiceManager files each DeviceType under its URN's text.
 */
package com.mi.iot.common.abstractdevice;

import com.mi.iot.common.urn.UrnType;

/**
 * Registers the AbstractDevice class that stands for devices of one spec URN.
 */
public class DeviceType {
    private final UrnType mUrnType;
    private final Class<? extends AbstractDevice> mDeviceClass;

    public DeviceType(UrnType urnType, Class<? extends AbstractDevice> deviceClass) {
        mUrnType = urnType;
        mDeviceClass = deviceClass;
    }

    public UrnType getUrnType() {
        return mUrnType;
    }

    public Class<? extends AbstractDevice> getDeviceClass() {
        return mDeviceClass;
    }
}
