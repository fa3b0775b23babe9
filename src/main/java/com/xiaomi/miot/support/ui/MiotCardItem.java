/*
 * Focusable TV card that shows one device's name, status, icon and room, and restyles itself as
 * focus moves. updateDevice fills the views from a Device and records a status code. changeFocus
 * uses that code to pick text colors, animating on focus changes but not when called from
 * updateDevice. The child views are looked up in onFinishInflate, so the card must be inflated
 * from a layout with those ids before updateDevice runs. Clicking the card hands the device to the
 * DeviceOperator to show its page.
 */
package com.xiaomi.miot.support.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.device.DeviceSlideButtonUtil;

public class MiotCardItem extends RelativeLayout implements View.OnFocusChangeListener {

    private TextView mName;
    private TextView mStatus;
    private ImageView mIcon;
    private TextView mRoom;

    /**
     * Holds one of the STATUS_ codes below. updateDevice sets it and changeFocus reads it, and it
     * starts as offline, so a card that has not been updated uses offline colors.
     */
    private int mDeviceStatus = 0;
    private final int STATUS_OFFLINE = 0;
    private final int STATUS_ONLINE = 1;
    /**
     * STATUS_SWITCH means the device is online with a power switch that is currently off, while
     * STATUS_POWERON means the switch is on.
     */
    private final int STATUS_SWITCH = 2;
    private final int STATUS_POWERON = 3;

    /**
     * Sets colors and background for the focused or unfocused state based on mDeviceStatus. When
     * animate is true it also scales the card to 1.05 on focus, or back to 1 on blur, over 200 ms.
     */
    private void changeFocus(boolean focused, boolean animate) {
        if (focused) {
            setBackground(getResources().getDrawable(R.drawable.miot_support_card_item_bg_fos));
            mName.setTextColor(getContext().getResources().getColor(R.color.mitv_card_name_text_fos));
            mRoom.setTextColor(getContext().getResources().getColor(R.color.mitv_room_text_fos));
            // When focused, powered-on and plain online devices get their own status colors.
            // Offline and switched-off devices both use the focused room text color.
            if (mDeviceStatus == STATUS_POWERON) {
                mStatus.setTextColor(getContext().getResources().getColor(R.color.mitv_status_online_on));
            } else if (mDeviceStatus == STATUS_ONLINE) {
                mStatus.setTextColor(getContext().getResources().getColor(R.color.mitv_status_online));
            } else {
                mStatus.setTextColor(getContext().getResources().getColor(R.color.mitv_room_text_fos));
            }
            if (animate) {
                float toSize = 1.05f;
                // Separate X and Y animators run together. Each starts from the current scale, so
                // a focus change mid-animation carries on from where the card is.
                ObjectAnimator.ofFloat(MiotCardItem.this, "scaleX", toSize).setDuration(200).start();
                ObjectAnimator.ofFloat(MiotCardItem.this, "scaleY", toSize).setDuration(200).start();
            }
        } else {
            // Unfocused offline cards dim all three texts. Any other status uses the normal name
            // and room colors, and STATUS_SWITCH shares the offline status color.
            if (mDeviceStatus == STATUS_OFFLINE) {
                mName.setTextColor(getContext().getResources().getColor(R.color.mitv_card_name_text_off));
                mRoom.setTextColor(getContext().getResources().getColor(R.color.mitv_room_text_off));
                mStatus.setTextColor(getContext().getResources().getColor(R.color.mitv_status_offline));
            } else {
                mName.setTextColor(getContext().getResources().getColor(R.color.mitv_card_name_text_nor));
                mRoom.setTextColor(getContext().getResources().getColor(R.color.mitv_room_text_nor));
                if (mDeviceStatus == STATUS_POWERON) {
                    mStatus.setTextColor(getContext().getResources().getColor(R.color.mitv_status_online_on));
                } else if (mDeviceStatus == STATUS_ONLINE) {
                    mStatus.setTextColor(getContext().getResources().getColor(R.color.mitv_status_online));
                } else {
                    mStatus.setTextColor(getContext().getResources().getColor(R.color.mitv_status_offline));
                }
            }
            setBackground(getResources().getDrawable(R.drawable.miot_support_card_item_bg_nor));

            if (animate) {
                float toSize = 1f;
                ObjectAnimator.ofFloat(MiotCardItem.this, "scaleX", toSize).setDuration(200).start();
                ObjectAnimator.ofFloat(MiotCardItem.this, "scaleY", toSize).setDuration(200).start();
            }
        }
    }

    public MiotCardItem(Context context) {
        super(context);
    }

    public MiotCardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These fields stay null until inflation finishes, so updateDevice and changeFocus must
        // not be called before this runs.
        mName = findViewById(R.id.miot_support_card_name);
        mStatus = findViewById(R.id.miot_support_status);
        mIcon = findViewById(R.id.miot_support_card_icon);
        mRoom = findViewById(R.id.miot_support_card_room);
        setOnFocusChangeListener(this);
    }


    /**
     * Status is chosen in this order: offline; online without a slide button; online with a slide
     * button that is on or off. For example, an online switchable device whose current status is
     * false shows powerOff and gets STATUS_SWITCH.
     */
    public void updateDevice(final Device device, final DeviceOperator operator) {
        mName.setText(device.getName());
        if (device.isOnline()) {
            if (DeviceSlideButtonUtil.isShowSlideButton(device)) {
                if (DeviceSlideButtonUtil.getCurrentStatus(device)) {
                    mStatus.setText(com.xiaomi.iot.sdk.R.string.miot_support_powerOn);
                    mDeviceStatus = STATUS_POWERON;
                } else {
                    mStatus.setText(com.xiaomi.iot.sdk.R.string.miot_support_powerOff);
                    mDeviceStatus = STATUS_SWITCH;
                }
            } else {
                mStatus.setText(com.xiaomi.iot.sdk.R.string.miot_support_online);
                mDeviceStatus = STATUS_ONLINE;
            }
        } else {
            mStatus.setText(com.xiaomi.iot.sdk.R.string.miot_support_offline);
            mDeviceStatus = STATUS_OFFLINE;
        }
        // Reapplies colors for the new status without animating, keeping the current focus state
        // and scale.
        changeFocus(isFocused(), false);
        // The TV's own IR device uses a bundled icon instead of a plugin icon
        if (device.getDid().equals(Build.MODEL + "_ir")) {
            mIcon.setImageResource(R.drawable.miot_support_icon_ir);
        } else {
            // Other devices load their icon by model from the plugin config through Glide. If no
            // icon URL is found, the image view is left unchanged.
            String real_icon = SmartHomeClient.getPluginConfig().getRealIcon(device.getModel());
            if (!TextUtils.isEmpty(real_icon)) {
                Glide.with(mIcon.getContext()).load(real_icon).into(mIcon);
            }
        }
        // The room label falls back in order: the home's room name for this device, then a
        // shared-device label for shared devices, then the default room name.
        if (!TextUtils.isEmpty(SmartHomeClient.getHomeManger().getRoomNameByDid(device.getDid()))) {
            mRoom.setText(SmartHomeClient.getHomeManger().getRoomNameByDid(device.getDid()));
        } else if (SmartHomeClient.getDeviceManager().isSharedDevice(device.getDid())) {
            mRoom.setText(com.xiaomi.iot.sdk.R.string.share_room);
        } else {
            mRoom.setText(com.xiaomi.iot.sdk.R.string.default_room_name);
        }

        // Replaces any earlier click listener, so a click opens the page of the device most
        // recently passed in, through the operator given with it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operator.onDevicePageShow(v, device);
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        changeFocus(hasFocus, true);
    }
}
