/*
 * Lets a device card hand user actions back to its host: switching a device's power with an async
 * result, and opening a device's page.
 */
package com.xiaomi.miot.support.ui;

import android.view.View;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;

public interface DeviceOperator {

    void onDeviceSwitch(String did, boolean isPowerOn, final AsyncCallback result);

    void onDevicePageShow(View view, Device device);
}
