/*
 * Overrides three hooks of WalkingPadDetailViewExBike and leaves everything else to it. toStatus
 * translates this model's status prop into the WPInfoBike values, and getPollInterval supplies
 * this model's fetch period. doAction turns the start, pause and stop actions into a single write
 * of the status prop. That write goes through ServiceManager's controller, and its result comes
 * back only on the handler the caller passed in.
 */
package com.xiaomi.smarthome.tv.device.delegate2;

import androidx.appcompat.app.AppCompatActivity;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.handler.CompletedHandler;
import com.mi.iot.common.instance.Action;
import com.mi.iot.common.instance.DataFormat;
import com.mi.iot.common.instance.Property;
import com.mi.iot.common.instance.PropertyDefinition;
import com.mi.iot.service.manager.ServiceManager;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.device.walkingpad.BaseWalkingPadDetailView;
import com.xiaomi.smarthome.tv.device.walkingpad.WPInfoBike;
import com.xiaomi.smarthome.tv.device.walkingpad.WPInfoYesoulBike;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadPropertiesUtil;

import java.util.Collections;

/**
 * Detail screen of the Yesoul exercise bike. It shows and runs as the exercise-bike view it
 * extends (same layout, distance/time/calorie panel, float-window row, start/pause/stop buttons),
 * on this model's props, with three differences: its status values are WPInfoYesoulBike's, read
 * as the matching WPInfoBike values; start, pause and stop set the status prop, as this model has
 * no such actions; and it is fetched every 3 s while busy.
 */
public class WalkingPadDetailViewYesoulBike extends WalkingPadDetailViewExBike {

    public WalkingPadDetailViewYesoulBike(AppCompatActivity activity, Device xmDevice, AbstractDevice abstractDevice) {
        super(activity, xmDevice, abstractDevice);
    }

    @Override
    protected int toStatus(int value) {
        // Any value other than busy, pause or finished, unknown ones included, counts as ready.
        switch (value) {
            case WPInfoYesoulBike.STATUS_BUSY:
                return WPInfoBike.STATUS_BUSY;
            case WPInfoYesoulBike.STATUS_PAUSE:
                return WPInfoBike.STATUS_PAUSE;
            case WPInfoYesoulBike.STATUS_FINISHED:
                return WPInfoBike.STATUS_FINISHED;
            default:
                return WPInfoBike.STATUS_READY;
        }
    }

    @Override
    protected long getPollInterval() {
        return BaseWalkingPadDetailView.TIME_GET_DATA_FROM_NET_ON_SUBSCRIBE_OFFLINE_YESOUL_BIKE;
    }

    /**
     * The exercise bike's start (aid .4.1), pause (.4.2) and stop (.4.3) actions, sent as the
     * status this model's status prop takes for each.
     */
    @Override
    public void doAction(Action action, CompletedHandler handler) {
        // An aid ending in .4.2 gives STATUS_PAUSE; any aid not ending in .4.1 or .4.2 is sent as
        // STATUS_FINISHED rather than rejected.
        String aid = action.getAid();
        int status = aid.endsWith(".4.1") ? WPInfoYesoulBike.STATUS_BUSY
                : aid.endsWith(".4.2") ? WPInfoYesoulBike.STATUS_PAUSE : WPInfoYesoulBike.STATUS_FINISHED;
        // The prop id is the device id followed by the status-prop suffix WalkingPadPropertiesUtil
        // gives for this spec URN, written as UINT8; mAbstractDevice must be non-null here.
        Property property = new Property(mAbstractDevice.getDeviceId() + WalkingPadPropertiesUtil.getPropStatus(getType()),
                new PropertyDefinition(DataFormat.UINT8));
        property.setValue(status);
        // Only the one status prop is sent, and no local state changes: the screen learns the new
        // status from later data.
        ServiceManager.getInstance().getControllerManager().setProperties(mAbstractDevice.getDevice(),
                Collections.singletonList(property), handler);
    }
}
