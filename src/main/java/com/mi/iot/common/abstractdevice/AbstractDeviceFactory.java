/*
 * Turns a device and its registered type into the typed wrapper by reflection, logging and
 * returning null on failure.
 */
package com.mi.iot.common.abstractdevice;

import android.util.Log;

import com.mi.iot.common.instance.Device;

/**
 * Builds the typed device through the registered class's static create(Device).
 */
public class AbstractDeviceFactory {
    private static final String TAG = "AbstractDeviceFactory";

    /**
     * Null when the class has no usable create(Device) or when create rejects the device.
     */
    public static AbstractDevice createDevice(Device device, DeviceType deviceType) {
        try {
            // getMethod finds only a public create(Device), and invoking it with a null receiver
            // requires it to be static; an exception thrown inside create arrives wrapped as
            // InvocationTargetException and is caught below.
            return (AbstractDevice) deviceType.getDeviceClass()
                    .getMethod("create", Device.class)
                    .invoke(null, device);
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "createDevice: " + deviceType.getDeviceClass().getName(), e);
            return null;
        }
    }
}
