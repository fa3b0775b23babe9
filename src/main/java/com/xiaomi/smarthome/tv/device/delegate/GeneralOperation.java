/*
 * Fills a generic device's tile and opens its screens. The base constructor calls init, which here
 * runs updateInfo instead of the base key setup. updateInfo fills the icon, the room or
 * suggested-device tip, the name and status texts chosen from online and slide-button state, then
 * calls reportStatus. Enter opens the suggested-device detail screen for suggested devices and the
 * device card otherwise; long press opens the card. Up and down push their codes into the key
 * subject.
 */
package com.xiaomi.smarthome.tv.device.delegate;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miui10.MIUI10CardActivity;
import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ad.SuggestedDevice;
import com.xiaomi.smarthome.tv.ad.SuggestedDevicesManager;
import com.xiaomi.smarthome.tv.core.device.DeviceSlideButtonUtil;
import com.xiaomi.smarthome.tv.core.device.DeviceSuggestUtil;
import com.xiaomi.smarthome.tv.core.device.DeviceTypeUtil;
import com.xiaomi.smarthome.tv.core.helper.RoomParser;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.ui.SuggestedDeviceDetailActivity;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

public class GeneralOperation extends DeviceOperation {

    /**
     * Sent as the "from" extra and as the stat source when the card opens.
     */
    public static final String FROM_SOURCE_HOME = "home";

    public GeneralOperation(DeviceTabView deviceTabView, Device device) {
        super(deviceTabView, device);
    }

    @Override
    public void refreshStatus() {

    }

    /**
     * Runs from the base constructor, so getView() and getDevice() must be non-null when this
     * object is built.
     */
    @Override
    protected void init() {
        updateInfo();
    }

    @Override
    public boolean onDPadDownPress() {
        mKeyEventDelegate.onNext(KeyEvent.KEYCODE_DPAD_DOWN);
        return true;
    }

    @Override
    public boolean onDPadUpPress() {
        mKeyEventDelegate.onNext(KeyEvent.KEYCODE_DPAD_UP);
        return true;
    }

    @Override
    public boolean onEnterLongPress() {
        openCardActivity();
        return true;
    }


    /**
     * A null device opens nothing, yet the base value (true) is still returned.
     */
    @Override
    public boolean onEnterPress() {
        if (getDevice() != null) {
            if (DeviceSuggestUtil.isSuggestDevice(getDevice())) {
                // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK. setPackage
                // keeps the intent inside this app, and a launch failure is only printed.
                Intent intent = new Intent(getContext(), SuggestedDeviceDetailActivity.class);
                intent.putExtra("type", DeviceTypeUtil.getDeviceType(getDevice()));
                intent.setPackage(SmartHomeClient.getAppContext().getPackageName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    SmartHomeClient.getAppContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                openCardActivity();
            }
        }
        return super.onEnterPress();
    }

    /**
     * Needs a non-null device, and onEnterLongPress calls it without checking. The stat event is
     * recorded before the launch, so it counts even when startActivity throws.
     */
    private void openCardActivity() {
        StatHelper.recordEnterCardDetailEvent(getDevice().getDid(), getDevice().getModel(), FROM_SOURCE_HOME);//卡片详情
        Intent intent = new Intent(SmartHomeClient.getAppContext(), MIUI10CardActivity.class);
        intent.setPackage(SmartHomeClient.getAppContext().getPackageName());
        intent.putExtra("model", getDevice().getModel());
        intent.putExtra("did", getDevice().getDid());
        intent.putExtra("from", FROM_SOURCE_HOME);
        // The receiver gets device_name only when the name is non-empty.
        if (!TextUtils.isEmpty(getDevice().getName())) {
            intent.putExtra("device_name", getDevice().getName());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            SmartHomeClient.getAppContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateInfo() {

        // Real devices take their icon from the plugin config by model, suggested ones from the
        // suggested-device catalogue by type. A missing catalogue entry leaves url empty, and the
        // icon view is left as it was.
        String url = "";
        if (!DeviceSuggestUtil.isSuggestDevice(getDevice())) {
            url = SmartHomeClient.getPluginConfig().getRealIcon(getDevice().getModel());
        } else {
            SuggestedDevice.DataBean dataBean = SuggestedDevicesManager.getInstance().getSuggestedDeviceByType(DeviceTypeUtil.getDeviceType(getDevice()));
            if (dataBean != null) {
                url = dataBean.getIconUrl();
            }
        }
        if (!TextUtils.isEmpty(url)) {
            Glide.with(App.sGetAndroidContext()).load(url).into(getView().icon);
        }
        if (!DeviceSuggestUtil.isSuggestDevice(getDevice())) {
            getView().position.setText(RoomParser.parse(getDevice().getDid()));
        } else {
            getView().position.setText(getContext().getResources().getText(R.string.suggested_device_tip));
        }
        getView().name.setText(getDevice().getName());
        boolean isOnline = getDevice().isOnline();

        Log.e("dbg9", "general tag: " + getView().getTag());

        // Four layouts are possible. Online with the slide button on shows status2 in room colour;
        // online with it off shows status; online without a slide button hides both and the
        // divider; offline shows status2 in a fixed colour. status2's colour is set in both of its
        // branches because one view carries either text.
        if (isOnline) {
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
            getView().divideLine.setVisibility(View.VISIBLE);
            getView().status2.setText(getResources().getString(R.string.device_offline));
            getView().status2.setTextColor(Color.parseColor("#FDC73C"));
            getView().status.setVisibility(View.GONE);
            getView().status2.setVisibility(View.VISIBLE);
        }

        // Reported after the view is filled; for the listed walking-pad URNs the base class
        // replaces this value.
        reportStatus(isOnline);

    }
}
