package com.xiaomi.smarthome.newui.widget;

/**
 * Holder of the views a card shows while a device's plugin downloads; card renders take it
 * (setProcessWrapper) and use no members of it.
 */
public class DeviceDownloadItemViewWrapper {
}
