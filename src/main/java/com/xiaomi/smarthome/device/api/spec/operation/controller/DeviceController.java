package com.xiaomi.smarthome.device.api.spec.operation.controller;

/**
 * A device's spec controller, as plugins get it from XmPluginHostApi.getSpecDeviceController.
 */
public abstract class DeviceController {
}
