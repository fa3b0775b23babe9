/*
 * Walking-pad tile that leaves display to BaseWalkingpad and gives applyStatus an empty body, so
 * it reports no status itself.
 */
package com.xiaomi.smarthome.tv.device.delegate;

import android.util.Log;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

public class Walkingpad extends BaseWalkingpad {

    public Walkingpad(DeviceTabView deviceTabView, Device device, AbstractDevice device2) {
        super(deviceTabView, device, device2);
    }

    private static Boolean mLastV1Status = null;

    @Override
    public void updateInfo() {
        super.updateInfo();
    }


    @Override
    protected void applyStatus() {
    }

    /**
     * Logs the static value shared by every instance and the view tag, so getView() must be
     * non-null here.
     */
    @Override
    protected void init() {
        Log.e("dbg", "mLastV1Status: " + mLastV1Status);
        Log.e("dbg9", "v1 tag: " + getView().getTag());
        super.init();
    }
}
