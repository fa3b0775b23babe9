/*
 * Process-wide registry: one eagerly built instance keeps device types by URN text and the spec
 * controller obtained in init. init must run with a Context before getControllerManager returns a
 * controller.
 */
package com.mi.iot.service.manager;

import android.content.Context;

import com.mi.iot.common.abstractdevice.DeviceType;
import com.mi.iot.common.urn.UrnType;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the registered device types and the controller that talks to devices.
 */
public class ServiceManager {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final ServiceManager sInstance = new ServiceManager();

    /**
     * Keyed by the URN text, so a URN parsed again from the same text finds its type.
     */
    private final Map<String, DeviceType> mDeviceTypes = new HashMap<>();
    private ISpecCtrlManager mControllerManager;

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        // Each call replaces the stored controller with what SpecControllerManager returns for
        // this context.
        mControllerManager = SpecControllerManager.getInstance(context);
    }

    /**
     * A later type for the same URN replaces the earlier one.
     */
    public void addDeviceType(DeviceType deviceType) {
        // Registering two DeviceTypes with the same URN text keeps only the second.
        mDeviceTypes.put(deviceType.getUrnType().toString(), deviceType);
    }

    /**
     * Null for a null URN or one with no registered type.
     */
    public DeviceType getDeviceType(UrnType urnType) {
        return urnType == null ? null : mDeviceTypes.get(urnType.toString());
    }

    /**
     * Null until init has run.
     */
    public ISpecCtrlManager getControllerManager() {
        return mControllerManager;
    }
}
