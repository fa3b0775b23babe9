/*
 * Shows the room environment line of temperature, humidity and PM2.5, each with its room name and
 * separated by dividers, or an empty-state message when there is no reading. getDeviceStatus loads
 * the room spec devices, fetches their property values once and renders them through updateView.
 * At the same time it subscribes to live property changes, which parseSubscribe feeds into the
 * same rendering. The last value and room name of each reading are cached in fields, so an update
 * to one reading redraws the line with the other two unchanged. onDetachedFromWindow releases the
 * subscription.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mi.iot.common.error.IotError;
import com.mi.iot.common.handler.CommonHandler;
import com.mi.iot.service.manager.SpecControllerManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.devicesubscribe.DevicePropSubscriber;
import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.helper.RoomParser;
import com.xiaomi.smarthome.tv.device.delegate2.SubscribeCallBack;
import com.xiaomi.smarthome.tv.roomDevice.RoomDeviceUtil;
import com.xiaomi.smarthome.tv.roomDevice.RoomProperty;
import com.xiaomi.smarthome.tv.roomDevice.RoomSpecDevice;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiInfoView extends LinearLayout {
    TextView mInfo_1;
    TextView mInfo_2;
    TextView mInfo_3;
    View mDivider_1;
    View mDivider_2;
    LinearLayout mContainer;
    private String TAG = "MultiInfoView";
    private SubscribeCallBack mCallBack = null;
    private DevicePropSubscriber mDevicePropSubscriber;
    /**
     * Cached readings start empty, and setData hides any reading whose string is empty.
     */
    private String mTemperature = "";
    private String mHumidity = "";
    private String mPM25 = "";
    private String mTemperatureRoomName = "";
    private String mHumidityRoomName = "";
    private String mPM25RoomName = "";

    public MultiInfoView(Context context) {
        super(context);
        init();
    }

    /**
     * Only the first slot stays, holding the no-device message, while both dividers and the other
     * slots are gone. init calls this, so the view starts in this state until data arrives.
     */
    private void emptyDevice() {
        mInfo_2.setVisibility(GONE);
        mDivider_2.setVisibility(GONE);
        mInfo_3.setVisibility(GONE);
        mDivider_1.setVisibility(GONE);
        mInfo_1.setVisibility(VISIBLE);
        mInfo_1.setText(R.string.miot_support_environment_empty);
    }

    public MultiInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        setFocusable(false);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.multi_info_view, this);
        mContainer = rootView.findViewById(R.id.multi_info_view_container);
        mInfo_1 = rootView.findViewById(R.id.multi_info_info_1);
        mInfo_2 = rootView.findViewById(R.id.multi_info_info_2);
        mInfo_3 = rootView.findViewById(R.id.multi_info_info_3);
        mDivider_1 = rootView.findViewById(R.id.multi_info_divider_1);
        mDivider_2 = rootView.findViewById(R.id.multi_info_divider_2);
        emptyDevice();
    }

    /**
     * A reading is shown when its string is non-empty and hidden otherwise; a divider appears only
     * when a reading before it is also present.
     */
    public void setData(String temperature, String humidity, String pm25, String temperatureRoomName, String humidityRoomName, String pm25RoomName) {
        if (TextUtils.isEmpty(temperature)) {
            mInfo_1.setVisibility(GONE);
            mDivider_1.setVisibility(GONE);
        } else {
            // A value that does not parse as a float is shown as it came, since the catch keeps
            // the original string.
            try {
                temperature = getFormatFloat(Float.valueOf(temperature));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mInfo_1.setText(getContext().getString(R.string.main_temperature, temperatureRoomName, temperature));
            mInfo_1.setVisibility(VISIBLE);
        }

        if (TextUtils.isEmpty(humidity)) {
            mInfo_2.setVisibility(GONE);
            mDivider_2.setVisibility(GONE);
        } else {
            try {
                humidity = getFormatFloat(Float.valueOf(humidity));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Humidity gets a percent sign after the formatted text.
            mInfo_2.setText(getContext().getString(R.string.main_humidity, humidityRoomName, humidity) + "%");
            mInfo_2.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(temperature)) {
                mDivider_1.setVisibility(VISIBLE);
            }
        }

        if (TextUtils.isEmpty(pm25)) {
            mInfo_3.setVisibility(GONE);
            mDivider_2.setVisibility(GONE);
        } else {
            try {
                // Pads to three digits: 7 becomes 007, 42 becomes 042 and 150 stays 150. A
                // non-integer such as 12.5 fails to parse and is shown unchanged.
                int pm25Value = Integer.parseInt(pm25);
                if (pm25Value < 10) {
                    pm25 = "00" + pm25Value;
                } else if (pm25Value < 100) {
                    pm25 = "0" + pm25Value;
                } else {
                    pm25 = "" + pm25Value;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mInfo_3.setText(getContext().getString(R.string.main_pm25, pm25RoomName, pm25));
            mInfo_3.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(temperature) || !TextUtils.isEmpty(humidity)) {
                mDivider_2.setVisibility(VISIBLE);
            }
        }

        // With no reading at all, the line falls back to the same empty state as emptyDevice.
        if (TextUtils.isEmpty(temperature) && TextUtils.isEmpty(humidity) && TextUtils.isEmpty(pm25)) {
            mInfo_2.setVisibility(GONE);
            mDivider_2.setVisibility(GONE);
            mInfo_3.setVisibility(GONE);
            mDivider_1.setVisibility(GONE);
            mInfo_1.setVisibility(VISIBLE);
            mInfo_1.setText(R.string.miot_support_environment_empty);
        }
    }

    /**
     * Keeps one decimal digit, e.g. 23.46 becomes 23.5.
     */
    private String getFormatFloat(float f) {
        return new DecimalFormat(".0").format(f);
    }

    /**
     * Releases the previous subscriber and unhooks the previous callback before building new ones
     * for the given devices.
     */
    private void initSubscribe(final List<RoomSpecDevice> roomSpecList, final Map<String, RoomSpecDevice> didMap) {
        if (mDevicePropSubscriber != null) {
            mDevicePropSubscriber.destroy();
        }
        if (mCallBack != null) {
            mCallBack.setListener(null);
            mCallBack = null;
        }
        mDevicePropSubscriber = new DevicePropSubscriber();
        if (mCallBack == null) {
            mCallBack = new SubscribeCallBack(new SubscribeCallBack.OnStateChangedListener() {
                @Override
                public List<String> getSubscribePropName(String did) {
                    return RoomDeviceUtil.getSubscribePropName(roomSpecList, did);
                }

                @Override
                public void onStateChanged(String did, String propName, Object value) {
                    LogUtil.e(TAG, "onStateChanged   did: " +  did + "  prop:" + propName + " value:" + value);
                    // An error from a single change is printed and dropped instead of being thrown
                    // back into the subscriber.
                    try {
                        parseSubscribe(didMap,did, propName, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Only dids that the device manager resolves are subscribed; the rest are skipped.
        List<Device> deviceList = new ArrayList<>();
        for (int i = 0; i < roomSpecList.size(); i++) {
            Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(roomSpecList.get(i).did);
            if (device != null) {
                deviceList.add(device);
            }
        }
        mDevicePropSubscriber.init(deviceList, mCallBack);
    }

    /**
     * Applies one live change. A name like p.2.1 is split on dots into siid 2 and piid 1, and the
     * first matching property of the device stores the value. Its type picks the cache: 1
     * temperature, 2 humidity, 3 PM2.5.
     */
    private void parseSubscribe(Map<String, RoomSpecDevice> didMap, String did, String propName, Object value) {
        RoomSpecDevice device = didMap.get(did);
        // Changes for dids outside the map are ignored. A name with fewer than three parts or with
        // non-numeric ids is caught below.
        if (device != null) {
            try {
                int siid = Integer.parseInt(propName.split("\\.")[1]);
                int piid = Integer.parseInt(propName.split("\\.")[2]);
                List<RoomProperty> propertyList = device.roomPropertyList;
                for (int i = 0; i < propertyList.size(); i++) {
                    RoomProperty property = propertyList.get(i);
                    if (property.siid == siid && property.piid == piid) {
                        property.value = value;
                        if (property.propertyType == 1) {
                            mTemperature = value.toString();
                            // Shared devices get no room name; others get theirs from RoomParser.
                            mTemperatureRoomName = SmartHomeClient.getDeviceManager().isSharedDevice(device.did) ? "" : RoomParser.parse(device.did);
                        } else if (property.propertyType == 2) {
                            mHumidity = value.toString();
                            mHumidityRoomName = SmartHomeClient.getDeviceManager().isSharedDevice(device.did) ? "" : RoomParser.parse(device.did);
                        } else if (property.propertyType == 3) {
                            mPM25 = value.toString();
                            mPM25RoomName = SmartHomeClient.getDeviceManager().isSharedDevice(device.did) ? "" : RoomParser.parse(device.did);
                        }
                        // Redraws with all three cached readings, so the unchanged ones keep their
                        // last values; a match of some other type still redraws.
                        setData(mTemperature, mHumidity, mPM25, mTemperatureRoomName, mHumidityRoomName, mPM25RoomName);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty device list shows the empty state at once, with no request and no subscription.
     * Otherwise the one-time fetch and the subscription start together; the subscription does not
     * wait for the fetch result.
     */
    public void getDeviceStatus() {
        final List<RoomSpecDevice> roomSpecList = RoomDeviceUtil.getSpecDevices(RoomDeviceUtil.getRoomDevice());
        LogUtil.d(TAG, "roomSpecList: " + roomSpecList.toString());
        if (roomSpecList.size() == 0) {
            updateView(roomSpecList);
            return;
        }
        final Map<String, RoomSpecDevice> didMap = RoomDeviceUtil.getDidToRoomSpecDeviceMap(roomSpecList);
        SpecControllerManager.getInstance(App.sGetAndroidContext()).getProperties(RoomDeviceUtil.getRoomSpecListJsonArray(roomSpecList), new CommonHandler<JSONArray>() {
            @Override
            public void onSucceed(JSONArray result) {
                LogUtil.d(TAG, "getproperties:  result: " + result);
                if (result != null) {
                    for (int i = 0; i < result.length(); i++) {
                        try {
                            JSONObject object = result.getJSONObject(i);
                            // Entries with a non-zero code are skipped, leaving that property's
                            // value as it was.
                            if (object.optInt("code") != 0) {
                                continue;
                            }
                            String did = object.optString("did");
                            RoomSpecDevice device = didMap.get(did);
                            if (device != null) {
                                for (int j = 0; j < device.roomPropertyList.size(); j++) {
                                    RoomProperty property = device.roomPropertyList.get(j);
                                    // getInt throws when siid or piid is missing; the catch skips
                                    // only that entry.
                                    if (object.getInt("siid") == property.siid && object.getInt("piid") == property.piid) {
                                        property.value = object.opt("value");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Runs even for a null result, drawing whatever values the properties hold.
                updateView(roomSpecList);
                LogUtil.d(TAG, "roomSpecList: " + roomSpecList.toString());
            }

            // A failed fetch changes nothing; the view keeps its current text until a subscribed
            // change arrives.
            @Override
            public void onFailed(IotError error) {
            }
        });
        initSubscribe(roomSpecList, didMap);
    }

    /**
     * Walks every device and property in order, so when two devices report the same type the later
     * one wins. For example, with two thermometers the second one's value and room are shown.
     * Properties without a value leave the cache untouched.
     */
    private void updateView(final List<RoomSpecDevice> roomSpecList) {
        if (roomSpecList == null || roomSpecList.size() == 0) {
            emptyDevice();
            return;
        }
        for (int i = 0; i < roomSpecList.size(); i++) {
            RoomSpecDevice device = roomSpecList.get(i);
            List<RoomProperty> propertyList = device.roomPropertyList;
            for (int j = 0; j < propertyList.size(); j++) {
                RoomProperty property = propertyList.get(j);
                if (property.value != null) {
                    if (property.propertyType == 1) {
                        mTemperature = property.value.toString();
                        mTemperatureRoomName = SmartHomeClient.getDeviceManager().isSharedDevice(device.did) ? "" : RoomParser.parse(device.did);
                    } else if (property.propertyType == 2) {
                        mHumidity = property.value.toString();
                        mHumidityRoomName = SmartHomeClient.getDeviceManager().isSharedDevice(device.did) ? "" : RoomParser.parse(device.did);
                    } else if (property.propertyType == 3) {
                        mPM25 = property.value.toString();
                        mPM25RoomName = SmartHomeClient.getDeviceManager().isSharedDevice(device.did) ? "" : RoomParser.parse(device.did);
                    }
                }
            }
        }
        setData(mTemperature, mHumidity, mPM25, mTemperatureRoomName, mHumidityRoomName, mPM25RoomName);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the subscription when the view leaves the window; a later getDeviceStatus sets it
        // up again through initSubscribe.
        if (mDevicePropSubscriber != null) {
            mDevicePropSubscriber.destroy();
        }
        if (mCallBack != null) {
            mCallBack.setListener(null);
        }
    }
}
