package com.xiaomi.smarthome.device.api.spec.operation;

/**
 * One spec action call of a device, as plugins hand it to XmPluginHostApi.doAction.
 */
public class ActionParam {
}
