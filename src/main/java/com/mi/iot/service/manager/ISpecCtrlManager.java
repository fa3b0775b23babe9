/*
 * Asynchronous control of one device per call. Each call reports through its handler, not through
 * a return value, and properties and actions are named by the pids and aids they carry.
 */
package com.mi.iot.service.manager;

import com.mi.iot.common.handler.CommonHandler;
import com.mi.iot.common.handler.CompletedHandler;
import com.mi.iot.common.handler.PropertiesChangedListener;
import com.mi.iot.common.instance.Action;
import com.mi.iot.common.instance.Device;
import com.mi.iot.common.instance.Property;

import java.util.List;

/**
 * Reads and writes a device's properties and invokes its actions.
 */
public interface ISpecCtrlManager {

    void getProperties(Device device, List<Property> properties, CommonHandler<List<Property>> handler);

    /**
     * Values travel inside the Property objects, which hold only values their DataFormat accepted.
     */
    void setProperties(Device device, List<Property> properties, CompletedHandler handler);

    void invokeAction(Device device, Action action, CompletedHandler handler);

    void subscribe(Device device, List<Property> properties, CommonHandler<List<Property>> handler,
                   PropertiesChangedListener listener);

    void unsubscribe(Device device, List<Property> properties, CommonHandler<List<Property>> handler);
}
