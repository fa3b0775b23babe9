/*
 * Card behaviour shared by walking pad, treadmill and exercise bike devices on the TV home tab.
 * updateInfo() fills the card's icon, name, room and status labels from the Device, then either
 * reports offline or hands off to the subclass's applyStatus(). refreshStatus() repeats only that
 * last step, and only for online devices. Both Enter presses open DeviceDetailActivity for a fixed
 * set of spec types.
 */
package com.xiaomi.smarthome.tv.device.delegate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ad.SuggestedDevice;
import com.xiaomi.smarthome.tv.ad.SuggestedDevicesManager;
import com.xiaomi.smarthome.tv.core.device.DeviceSlideButtonUtil;
import com.xiaomi.smarthome.tv.core.device.DeviceSuggestUtil;
import com.xiaomi.smarthome.tv.core.device.DeviceTypeUtil;
import com.xiaomi.smarthome.tv.core.helper.RoomParser;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.ui.DeviceDetailActivity;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

public abstract class BaseWalkingpad extends DeviceOperation {
    protected static final String TAG = "Walkingpad";

    public BaseWalkingpad(DeviceTabView mDeviceTabView, Device device, AbstractDevice absDevice) {
        super(mDeviceTabView, device, absDevice);
    }

    /**
     * Subclass hook that renders live device state onto the card; it is only called while the
     * device reports online.
     */
    protected abstract void applyStatus();

    @Override
    protected void init() {
        // The card is filled right after base setup; the statistic is skipped when no Device is
        // attached.
        super.init();
        updateInfo();
        if (getDevice() != null) {
            StatHelper.recordOpenWalkingPadEvent(getDevice().getDid(), getDevice().getModel());
        }
    }



    @Override
    public boolean onEnterLongPress() {
        // Only these spec types open the detail screen; any other type falls through, yet true is
        // still returned so the press counts as handled.
        switch (getType()) {
            case "urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1":
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1":
            case "urn:miot-spec-v2:device:stationary-bicycle:0000A0AE:yesoul-jsc01y:1":
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2":
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m2:1":
            case "urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1":
            case "urn:miot-spec-v2:device:stationary-bicycle:0000A0AE:runmi-jscrm1:1":
                Intent intent = new Intent(getContext(), DeviceDetailActivity.class);
                intent.putExtra("device", (Parcelable) getDevice());
                ((Activity) getContext()).startActivityForResult(intent, 100);
                break;
        }
        return true;
    }

    @Override
    public boolean onEnterPress() {
        // Same type list and action as a long press, so short and long Enter behave identically.
        switch (getType()) {
            case "urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1":
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1":
            case "urn:miot-spec-v2:device:stationary-bicycle:0000A0AE:yesoul-jsc01y:1":
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2":
            case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m2:1":
            case "urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1":
            case "urn:miot-spec-v2:device:stationary-bicycle:0000A0AE:runmi-jscrm1:1":
                Intent intent = new Intent(getContext(), DeviceDetailActivity.class);
                intent.putExtra("device", (Parcelable) getDevice());
                ((Activity) getContext()).startActivityForResult(intent, 100);
                break;
        }
        return true;
    }


    @Override
    public void refreshStatus() {
        // Offline devices are left as updateInfo() drew them.
        if (getDevice().isOnline()) {
            applyStatus();
        }
    }

    @Override
    public void updateInfo() {
        super.updateInfo();
        // Normal devices take their icon from the plugin config by model; suggested devices look
        // it up by device type and may have none, and then the empty URL skips loading so the
        // previous icon stays.
        String imgUrl="";
        if (!DeviceSuggestUtil.isSuggestDevice(getDevice())) {
            imgUrl=SmartHomeClient.getPluginConfig().getRealIcon(getDevice().getModel());
        }else{
            SuggestedDevice.DataBean data= SuggestedDevicesManager.getInstance().getSuggestedDeviceByType(DeviceTypeUtil.getDeviceType(getDevice()));
            if(data!=null){
                imgUrl=data.getIconUrl();
            }
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            Glide.with(App.sGetAndroidContext()).load(imgUrl).into(getView().icon);
        }
        // Re-runs the card's focus handling when it already holds focus.
        if (getView().hasFocus()) {
            getView().onFocus(true);
        }
        getView().name.setText(getDevice().getName());
        getView().position.setText(RoomParser.parse(getDevice().getDid()));
        if (getDevice().isOnline()) {
            // Online cards show a label only when a slide button applies: status2 with
            // device_card_text2 when its current status is true, status with device_card_text1
            // otherwise; without a slide button both labels and the divider are hidden.
            if (DeviceSlideButtonUtil.isShowSlideButton(getDevice())) {
                if (DeviceSlideButtonUtil.getCurrentStatus(getDevice())) {
                    getView().divideLine.setVisibility(View.VISIBLE);
                    getView().status2.setText(getResources().getString(R.string.device_card_text2));
                    getView().status2.setTextColor(getResources().getColor(R.color.room_name_color));
                    getView().status2.setVisibility(View.VISIBLE);
                    getView().status.setVisibility(View.GONE);
                } else {
                    getView().divideLine.setVisibility(View.VISIBLE);
                    getView().status.setText(getResources().getString(R.string.device_card_text1));
                    getView().status.setVisibility(View.VISIBLE);
                    getView().status2.setVisibility(View.GONE);
                }
            } else {
                getView().status.setVisibility(View.GONE);
                getView().status2.setVisibility(View.GONE);
                getView().divideLine.setVisibility(View.GONE);
            }
        } else {
            // Offline cards always show the device_offline text in status2 with a fixed highlight
            // colour.
            getView().divideLine.setVisibility(View.VISIBLE);
            getView().status2.setText(getResources().getString(R.string.device_offline));
            getView().status2.setTextColor(Color.parseColor("#FDC73C"));
            getView().status.setVisibility(View.GONE);
            getView().status2.setVisibility(View.VISIBLE);
        }


        // Offline state goes to the base class; online cards defer to the subclass, so
        // applyStatus() runs on every updateInfo() call.
        if (!getDevice().isOnline()) {
            reportStatus(false);
        } else {
            applyStatus();
        }
    }

}
