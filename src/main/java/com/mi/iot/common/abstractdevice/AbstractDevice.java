/*
 * Holds the wrapped device and forwards its id, model, type and online state, so subclasses add
 * only their typed behaviour.
 */
package com.mi.iot.common.abstractdevice;

import android.os.Parcelable;

import com.mi.iot.common.instance.Device;
import com.mi.iot.common.urn.UrnType;

/**
 * Typed view of one Device. Each subclass offers "public static X create(Device)", which
 * AbstractDeviceFactory calls, and parcels the wrapped Device.
 */
public abstract class AbstractDevice implements Parcelable {
    protected Device mDevice;

    /**
     * Leaves mDevice null, so the forwarding getters throw NullPointerException until a subclass
     * assigns it.
     */
    protected AbstractDevice() {
    }

    protected AbstractDevice(Device device) {
        mDevice = device;
    }

    public Device getDevice() {
        return mDevice;
    }

    public String getDeviceId() {
        return mDevice.getDeviceId();
    }

    public String getDeviceModel() {
        return mDevice.getDeviceModel();
    }

    public UrnType getDeviceType() {
        return mDevice.getDeviceType();
    }

    public boolean isOnline() {
        return mDevice.isOnline();
    }
}
