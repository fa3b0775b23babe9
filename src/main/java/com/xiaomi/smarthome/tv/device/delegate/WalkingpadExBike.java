/*
 * Walking-pad tile variant whose display comes from BaseWalkingpad; it adds an offline check to
 * applyStatus and logs the view tag in init.
 */
package com.xiaomi.smarthome.tv.device.delegate;

import android.util.Log;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

public class WalkingpadExBike extends BaseWalkingpad {

    private static final String TAG = "WalkingpadExBike";

    public WalkingpadExBike(DeviceTabView deviceTabView, Device device, AbstractDevice device2) {
        super(deviceTabView, device, device2);
    }

    @Override
    public void updateInfo() {
        super.updateInfo();
    }


    @Override
    protected void applyStatus() {
        // Nothing is reported without an abstract device. With one, an offline device reports
        // false; a null or online device reports nothing here.
        if (mAbstractDevice == null) {
            return;
        }

        if (getDevice() != null && !getDevice().isOnline()) {
            reportStatus(false);
        }
    }

    @Override
    protected void init() {
        Log.e(TAG, "tag: " + getView().getTag());
        super.init();
    }
}
