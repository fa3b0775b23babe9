/*
 * Extends WalkingPadM1DetailView by overriding its hooks: speed bounds, how fetched info is
 * posted, how the list is refreshed, D-pad handling for row 0, and doAction. Mode and status
 * changes both go through setProp, which writes one UINT8 prop through ServiceManager's
 * controller. A mode change shows loading on row 0; only on success does it update mDataHolder's
 * mode and redraw the list on the UI thread. A failure clears the loading and shows the error
 * toast. Each callback first checks isValid, so nothing touches a closed screen.
 */
package com.xiaomi.smarthome.tv.device.delegate2;

import androidx.appcompat.app.AppCompatActivity;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.error.IotError;
import com.mi.iot.common.handler.CompletedHandler;
import com.mi.iot.common.instance.Action;
import com.mi.iot.common.instance.DataFormat;
import com.mi.iot.common.instance.Property;
import com.mi.iot.common.instance.PropertyDefinition;
import com.mi.iot.service.manager.ServiceManager;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.device.walkingpad.WPInfoBase;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadPropertiesUtil;

import java.util.Collections;

/**
 * Detail screen of the v1 walking pad. It shows and runs as the treadmill view it extends (same
 * layout, stats, float-window and speed rows, open/start/pause/stop buttons), on this model's
 * props, with three differences: the mode row takes left/right and sets the mode prop; start,
 * pause and stop set the status prop, as this model has no such actions; and the speed range is
 * the walking pad's. Fetched data goes through the V1 messages of the base handler, which fetch
 * again 3 s after each update.
 */
public class WalkingPadV1DetailView extends WalkingPadM1DetailView {
    private static final String TAG = "wp_v1_detailV";
    /**
     * Returned to the parent by getMaxSpeed and getMinSpeed; the parent's speed handling works
     * within these bounds.
     */
    private static final double MAX_SPEED = 6d;
    private static final double MIN_SPEED = 0.5d;

    public WalkingPadV1DetailView(AppCompatActivity activity, Device device, AbstractDevice abstractDevice) {
        super(activity, device, abstractDevice);
    }

    @Override
    protected double getMinSpeed() {
        return MIN_SPEED;
    }

    @Override
    protected double getMaxSpeed() {
        return MAX_SPEED;
    }

    @Override
    protected void postInfo(WPInfoBase info) {
        // Fetched info is queued on mWPHandler as V1_MSG_UPDATE_INFO, with info as the message's
        // obj, instead of being applied at once.
        mWPHandler.sendMessage(mWPHandler.obtainMessage(V1_MSG_UPDATE_INFO, info));
    }

    @Override
    protected void updateInfoV1(WPInfoBase data) {
        // updateInfo takes the values first, then the list is rebuilt so its rows match them.
        updateInfo(data);
        updateListViewInData(data);
    }

    /**
     * The status value this model reports for a WPInfoBase.Status value.
     */
    protected int fromStatus(int status) {
        // Identity here, so the WPInfoBase value is written unchanged; a subclass with other
        // status numbers can override it.
        return status;
    }

    @Override
    protected void updateListViewInData(WPInfoBase data) {
        // After the parent fills mData, row 0 gets arrows to show it takes left and right. With
        // null data the rows stay as the parent made them, and mData must already hold a row 0.
        super.updateListViewInData(data);
        if (data != null) {
            mData.get(0).setHasArrows(true);
        }
    }

    @Override
    public boolean onDPadUpPress() {
        // The treadmill view stops at the float row; here the mode row can be reached too.
        if (curPos == 1) {
            // changeFocus moves the highlight to the new curPos; returning true keeps the activity
            // from handling the key.
            curPos = 0;
            changeFocus();
            return true;
        }
        return super.onDPadUpPress();
    }

    @Override
    public boolean onDPadLeftPress() {
        // On row 0, left and right change the mode; on every other row the parent's handling
        // applies.
        return curPos == 0 ? handleMode(false) : super.onDPadLeftPress();
    }

    @Override
    public boolean onDPadRightPress() {
        return curPos == 0 ? handleMode(true) : super.onDPadRightPress();
    }

    /**
     * Sets the next (or previous) mode; the row shows it once the device has taken it.
     */
    private boolean handleMode(boolean next) {
        // Returns false when the list lacks focus, so the key falls through to the activity.
        if (!mListView.hasFocus()) {
            return false;
        }
        // A missing device or data, or a change still in progress on row 0, consumes the key
        // without sending anything, so repeated presses cannot stack up requests.
        if (mAbstractDevice == null || mDataHolder == null || mData.get(0).isProcess()) {
            return true;
        }
        // Steps from the mode in mDataHolder, which is updated only after a successful write, so
        // each press steps from the last confirmed mode.
        final int mode = next ? WPInfoBase.Mode.nextValue(mDataHolder.commonDataHolder.mMode)
                : WPInfoBase.Mode.preValue(mDataHolder.commonDataHolder.mMode);
        // Row 0 shows loading until one of the two outcomes below dismisses it.
        showLoading(0);
        setProp(WalkingPadPropertiesUtil.getPropMode(getType()), mode, new CompletedHandler() {
            @Override
            public void onFailed(IotError error) {
                // The screen may have closed while the write was in flight; in that case nothing
                // is touched.
                if (!isValid()) {
                    return;
                }
                dismissLoading(0);
                showActionResult(false);
            }

            @Override
            public void onSucceed() {
                if (!isValid()) {
                    return;
                }
                // The success path posts to the UI thread before changing mDataHolder and the
                // list, while the failure path dismisses the loading directly.
                runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mDataHolder.commonDataHolder.mMode = mode;
                        updateListViewInData(mDataHolder);
                        dismissLoading(0);
                    }
                });
            }
        });
        return true;
    }

    /**
     * The treadmill's start (aid .2.1), pause (.2.2) and stop (.2.3) actions, sent as the status
     * this model's status prop takes for each.
     */
    @Override
    public void doAction(Action action, CompletedHandler completedHandler) {
        String aid = action.getAid();
        // An aid ending in .2.2 gives PAUSE; any aid not ending in .2.1 or .2.2 is sent as IDLE.
        int status = aid.endsWith(".2.1") ? WPInfoBase.Status.BUSY.getValue()
                : aid.endsWith(".2.2") ? WPInfoBase.Status.PAUSE.getValue() : WPInfoBase.Status.IDLE.getValue();
        LogUtil.d(TAG, "set status " + status);
        // fromStatus converts the value to this model's number before it is written.
        setProp(WalkingPadPropertiesUtil.getPropStatus(getType()), fromStatus(status), completedHandler);
    }

    private void setProp(String prop, int value, CompletedHandler handler) {
        // The prop id is the device id plus the suffix from WalkingPadPropertiesUtil. Every value
        // is written as UINT8, so it must fit 0 to 255, and mAbstractDevice must be non-null here.
        Property property = new Property(mAbstractDevice.getDeviceId() + prop, new PropertyDefinition(DataFormat.UINT8));
        property.setValue(value);
        // The result goes only to handler; no local state changes here.
        ServiceManager.getInstance().getControllerManager().setProperties(mAbstractDevice.getDevice(),
                Collections.singletonList(property), handler);
    }
}
