/*
 * M1 walking-pad tile: display comes from BaseWalkingpad, applyStatus reports offline devices, and
 * init logs diagnostics before the parent init.
 */
package com.xiaomi.smarthome.tv.device.delegate;

import android.util.Log;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

public class WalkingpadM1 extends BaseWalkingpad {

    private static final String TAG = "WalkingpadM1";

    public WalkingpadM1(DeviceTabView deviceTabView, Device device, AbstractDevice device2) {
        super(deviceTabView, device, device2);
    }

    private static String mLastM1Status = null;

    @Override
    public void updateInfo() {
        super.updateInfo();
    }


    @Override
    protected void applyStatus() {
        // Returns early without an abstract device. Otherwise an offline device reports false,
        // which the base class may replace with the isOnline field for listed URNs.
        if (mAbstractDevice == null) {
            return;
        }
        if (getDevice() != null && !getDevice().isOnline()) {
            reportStatus(false);
        }
    }

    @Override
    protected void init() {
        // The static value is shared by all instances; getView() must be non-null.
        Log.e(TAG, "mLastM1Status: " + mLastM1Status);
        Log.e(TAG, "M1 tag: " + getView().getTag());
        super.init();
    }
}
