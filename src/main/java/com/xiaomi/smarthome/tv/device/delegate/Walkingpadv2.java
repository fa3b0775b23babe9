/*
 * Walking-pad tile variant relying on BaseWalkingpad for display, with an offline check in
 * applyStatus and diagnostic logs in init.
 */
package com.xiaomi.smarthome.tv.device.delegate;

import android.util.Log;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

public class Walkingpadv2 extends BaseWalkingpad {

    public Walkingpadv2(DeviceTabView deviceTabView, Device device, AbstractDevice device2) {
        super(deviceTabView, device, device2);
    }
    private static String mLastV2Status = null;

    @Override
    public void updateInfo() {
        super.updateInfo();
    }


    @Override
    protected void applyStatus() {
        // With no abstract device nothing happens. Otherwise only an offline device triggers
        // reportStatus(false); a null device is skipped.
        if (mAbstractDevice == null) {
            return;
        }
        if (getDevice() != null && !getDevice().isOnline()) {
            reportStatus(false);
        }
    }

    @Override
    protected void init() {
        // The static field is shared by all instances; getView() must be non-null when init runs.
        Log.e("dbg", "mLastV2Status: " + mLastV2Status);
        Log.e("dbg9", "v3 tag: " + getView().getTag());
        super.init();
    }
}
