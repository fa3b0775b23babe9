/*
 * Translates the v3 walking pad's status codes to and from the shared WPInfoBase.Status values. It
 * also sends each fetched info to both panels, and leaves everything else to the v1 screen.
 */
package com.xiaomi.smarthome.tv.device.delegate2;

import androidx.appcompat.app.AppCompatActivity;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.device.walkingpad.WPInfoBase;

/**
 * Detail screen of the v3 walking pad: the v1 screen on this model's props, except that its
 * status counts from 1 (1 ready, 2 running, 3 paused; the float window also shows it only at 2)
 * and fetched data goes to the left panel and the list (messages 3 and 5), the panel update
 * fetching again 3 s later.
 */
public class WalkingPadV3DetailView extends WalkingPadV1DetailView {
    private static final int STATUS_READY = 1;
    private static final int STATUS_BUSY = 2;
    private static final int STATUS_PAUSE = 3;

    public WalkingPadV3DetailView(AppCompatActivity activity, Device device, AbstractDevice abstractDevice) {
        super(activity, device, abstractDevice);
    }

    @Override
    protected void postInfo(WPInfoBase info) {
        // Both messages carry the same info object, so the left panel and the list read one
        // snapshot. The left update is queued first.
        mWPHandler.sendMessage(mWPHandler.obtainMessage(MSG_UPDATE_LEFT_INFO, info));
        mWPHandler.sendMessage(mWPHandler.obtainMessage(MSG_UPDATE_RIGHT_INFO, info));
    }

    @Override
    protected int toStatus(int value) {
        if (value == STATUS_BUSY) {
            return WPInfoBase.Status.BUSY.getValue();
        }
        // Any code other than 2 or 3 is shown as IDLE, including 1 and unknown codes such as 0.
        return value == STATUS_PAUSE ? WPInfoBase.Status.PAUSE.getValue() : WPInfoBase.Status.IDLE.getValue();
    }

    @Override
    protected int fromStatus(int status) {
        if (status == WPInfoBase.Status.BUSY.getValue()) {
            return STATUS_BUSY;
        }
        // This is the inverse of toStatus. IDLE, and any status other than BUSY or PAUSE, goes
        // back as 1, so 1 becomes IDLE and returns as 1.
        return status == WPInfoBase.Status.PAUSE.getValue() ? STATUS_PAUSE : STATUS_READY;
    }
}
