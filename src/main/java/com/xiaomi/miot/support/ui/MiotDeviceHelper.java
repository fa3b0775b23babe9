/*
 * Keeps a cached list of smart-home devices and their environment readings (temperature, humidity,
 * PM2.5) for a UI, and refreshes them through a chain of asynchronous requests. refreshDevices
 * reloads all data, rebuilds the device cache from every home, then for the current home fetches
 * the default environment devices, then the device descriptions that are parsed into events, and
 * finally reloads property values; past the first step the chain carries on whether a request
 * succeeds or fails. Property changes from the two card managers arrive through one shared
 * listener, which recomputes a device's slide-button state and notifies the registered callback.
 * Every DevicesStatusCallback call is posted to the main thread, and registerCallback must be
 * called before per-device change notifications flow.
 */
package com.xiaomi.miot.support.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.xiaomi.miot.support.core.MiotDeviceEvent;
import com.xiaomi.smarthome.MainPageOpManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.home.HomeData;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.homeroom.model.Room;
import com.xiaomi.smarthome.miui10.MIUI10CardActivity;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.ControlCardInfoManager;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.xiaomi.smarthome.newui.card.OnStateChangedListener;
import com.xiaomi.smarthome.tv.core.bean.IotData;
import com.xiaomi.smarthome.tv.core.device.DeviceSlideButtonUtil;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiotDeviceHelper implements DeviceOperator {

    private static final String TAG = "MiotDeviceHelper";
    /**
     * Flattened devices of every home, refilled in place by updateCacheDevice, so the list handed
     * out by getDevices stays the same object across refreshes.
     */
    private List<Device> mDevices = new ArrayList<>();
    /**
     * Replaced as a whole by processDeviceEvents, so a list obtained earlier from getEvents is not
     * updated by a later parse; clearDevice, by contrast, empties it in place.
     */
    private List<MiotDeviceEvent> mEvents = new ArrayList<>();
    /**
     * Maps an environment prop name ("temp", "hum" or "pm25" as read by processDeviceEvents) to
     * the did chosen as that reading's source; when a key is absent, readings of that type are
     * taken from any device.
     */
    private HashMap<String, String> mHomeEnvDeviceInfo = new HashMap<>();
    /**
     * An empty string means no current home, and refreshDevices then skips the environment and
     * event requests.
     */
    private String mCurrentHomeId = "";
    private final Context mContext;

    /**
     * Bound to the main looper; each callback notification is posted here so it runs on the main
     * thread whatever thread the manager or network result arrived on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private DevicesStatusCallback mCallback;

    /**
     * One instance is registered with both card managers; events with an empty did are dropped
     * before any rendering or notification.
     */
    private OnStateChangedListener mPropListener = new OnStateChangedListener() {
        @Override
        public void onStateChanged(final String did, String s, Object o) {
            if (TextUtils.isEmpty(did)) {
                return;
            }
            renderDeviceProps(did);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onPropsChanged(did);
                    }
                }
            });
        }
    };

    public MiotDeviceHelper(Context context) {
        // Keeping the application context means a passed Activity is not retained by this helper.
        mContext = context.getApplicationContext();
    }

    /**
     * Queries the home's default environment devices, then continues to updateDeviceEvents with
     * the same callback in every outcome, so the callback fires only after the event request ends.
     * On failure the previous did mapping is kept, and a non-numeric homeId makes Long.valueOf
     * throw, which the catch turns into a direct move to the event request.
     */
    private void getDefaultEnvDevice(final String homeId, final AsyncCallback<Object, com.xiaomi.smarthome.frame.Error> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("homeid", Long.valueOf(homeId));
            callSmartHomeApi("/v2/homeroom/get_env_device", object.toString(), new AsyncCallback<String, com.xiaomi.smarthome.frame.Error>() {
                @Override
                public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                    updateDeviceEvents(homeId, callback);
                    Log.e(TAG, "get device env failed with code (" + error.getCode() + ") " +
                            "and msg (" + error.getDetail() + ") from mihome");
                }

                @Override
                public void onSuccess(String result) {
                    processHomeEnvDevice(result);
                    updateDeviceEvents(homeId, callback);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "build device env's query failed: " + e.getMessage());
            updateDeviceEvents(homeId, callback);
        }
    }

    /**
     * Builds events from the "description_list" array. Example: an entry with did "A" and details
     * [{"value":"23","extra":"{\"attr_type\":\"temp\"}"}] gives a TEMPERATURE attr of "23" when
     * the filter map has no "temp" key, but nothing when it maps "temp" to "B", since "A" differs.
     */
    private void processDeviceEvents(String rawData) {
        try {
            List<MiotDeviceEvent> events = new ArrayList<>();
            JSONObject root = new JSONObject(rawData);
            JSONArray deviceList = root.optJSONArray("description_list");
            if (deviceList != null) {
                for (int i = 0; i < deviceList.length(); i++) {
                    JSONObject deviceObj = deviceList.getJSONObject(i);
                    String did = deviceObj.optString("did");
                    String roomId = deviceObj.optString("room_id");
                    JSONArray attrs = deviceObj.optJSONArray("details");
                    // Entries lacking a "details" array are skipped; a missing did or room_id
                    // reads as an empty string from optString.
                    if (did == null || roomId == null || attrs == null) {
                        continue;
                    }
                    List<MiotDeviceEvent.Attr> eventAttrs = new ArrayList<>();
                    for (int j = 0; j < attrs.length(); j++) {
                        JSONObject attrObj = attrs.getJSONObject(j);
                        String attrValue = attrObj.optString("value");
                        String attrExtra = attrObj.optString("extra");
                        // Details without an "extra" string are ignored, as are attr types other
                        // than temp, hum and pm25.
                        if (!TextUtils.isEmpty(attrExtra)) {
                            /*
                             * extra 中包含 {"attr_type": "pm25"} 这样的字段，
                             * 通过 attr_type 的值区分 pm25、温度、湿度，
                             * 并且关联设备信息，筛选无关数据
                            * */
                            String attrType = new JSONObject(attrExtra).optString("attr_type");
                            if ("temp".equals(attrType)) {
                                if (mHomeEnvDeviceInfo.containsKey("temp")) {
                                    if (TextUtils.equals(mHomeEnvDeviceInfo.get("temp"), did)) {
                                        eventAttrs.add(new MiotDeviceEvent.Attr(MiotDeviceEvent.Type.TEMPERATURE, attrValue));
                                    }
                                } else {
                                    eventAttrs.add(new MiotDeviceEvent.Attr(MiotDeviceEvent.Type.TEMPERATURE, attrValue));
                                }
                            } else if ("hum".equals(attrType)) {
                                if (mHomeEnvDeviceInfo.containsKey("hum")) {
                                    if (TextUtils.equals(mHomeEnvDeviceInfo.get("hum"), did)) {
                                        eventAttrs.add(new MiotDeviceEvent.Attr(MiotDeviceEvent.Type.HUMIDITY, attrValue));
                                    }
                                } else {
                                    eventAttrs.add(new MiotDeviceEvent.Attr(MiotDeviceEvent.Type.HUMIDITY, attrValue));
                                }
                            } else if ("pm25".equals(attrType)) {
                                if (mHomeEnvDeviceInfo.containsKey("pm25")) {
                                    if (TextUtils.equals(mHomeEnvDeviceInfo.get("pm25"), did)) {
                                        eventAttrs.add(new MiotDeviceEvent.Attr(MiotDeviceEvent.Type.PM25, attrValue));
                                    }
                                } else {
                                    eventAttrs.add(new MiotDeviceEvent.Attr(MiotDeviceEvent.Type.PM25, attrValue));
                                }
                            }
                        }
                    }
                    // One event is added per cached device with this did that is online. The
                    // snapshot copy keeps later changes to mDevices from affecting this loop.
                    if (!eventAttrs.isEmpty()) {
                        for (Device device : new ArrayList<>(mDevices)) {
                            if (TextUtils.equals(device.getDid(), did)) {
                                if (device.isOnline()) {        // 只有在线设备才显示数据
                                    events.add(new MiotDeviceEvent(did, roomId, eventAttrs));
                                }
                            }
                        }
                    }
                }
            }
            // The event list is replaced as a whole and only after the entire payload has parsed.
            // If any JSONException is thrown, including one from a non-JSON "extra", the
            // previous events are kept.
            mEvents = events;
        } catch (JSONException e) {
            Log.e(TAG, "parse card info failed: " + e.getMessage());
        }
    }

    /**
     * Clears the map first, so a response without a "result" array, or one that fails to parse,
     * leaves no filter at all and readings are then accepted from every device. When two entries
     * share a prop_name the later did wins; entries with an empty prop_name are skipped.
     */
    private void processHomeEnvDevice(String result) {
        mHomeEnvDeviceInfo.clear();
        try {
            JSONArray resultArrays = new JSONObject(result).optJSONArray("result");
            if (resultArrays == null) {
                return;
            }
            for (int i = 0; i < resultArrays.length(); i++) {
                JSONObject obj = resultArrays.getJSONObject(i);
                String type = obj.optString("prop_name");
                String did = obj.optString("did");
                if (!TextUtils.isEmpty(type)) {
                    mHomeEnvDeviceInfo.put(type, did);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts two independent reloads, one per card manager. Each success re-renders every cached
     * device and posts onAllPropsChanged, so the callback can fire twice per refresh, and not at
     * all while the cache is empty; failures are ignored.
     */
    private void refreshProps() {
        ControlCardInfoManager.getInstance()
                .loadPropsFromServer(true, new AsyncCallback<Object, com.xiaomi.smarthome.frame.Error>() {
                    @Override
                    public void onSuccess(Object o) {
                        if (mDevices.size() > 0) {
                            for (Device device : new ArrayList<>(mDevices)) {
                                renderDeviceProps(device.getDid());
                            }
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCallback != null) {
                                        mCallback.onAllPropsChanged();
                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                    }
                }, "updatePropValue");

        MiotSpecCardManager.getInstance().refreshDeviceProps(true, new AsyncCallback<Object, com.xiaomi.smarthome.frame.Error>() {
            @Override
            public void onSuccess(Object o) {
                if (mDevices.size() > 0) {
                    for (Device device : new ArrayList<>(mDevices)) {
                        renderDeviceProps(device.getDid());
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onAllPropsChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
            }
        });
    }

    /**
     * The same listener goes to both managers, so a prop change from either path reaches
     * renderDeviceProps.
     */
    private void registerStateChangedListener() {
        ControlCardInfoManager.getInstance().registerStateChangedListener(mPropListener);
        MiotSpecCardManager.getInstance().registerStateChangedListener(mPropListener);
    }

    /**
     * Looks the device up in the shared device manager rather than mDevices, and an unknown did
     * changes nothing. Only the first render pair decides the state: NOR shows the slide button
     * switched off, SELECTED shows it switched on, and any other state, an empty or null list, a
     * null first pair, or a first element that is not a State hides the button.
     */
    private void renderDeviceProps(String did) {
        if (TextUtils.isEmpty(did)) {
            return;
        }
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        if (device != null) {
            ArrayList<Pair> datas = MainPageOpManager.getInstance().getDeviceRenderData(device);
            if (datas != null) {
                if (datas.size() > 0) {
                    Pair data = datas.get(0);
                    if (data != null) {
                        Object object = data.first;
                        if (object instanceof CardItem.State) {
                            CardItem.State state = (CardItem.State) object;
                            if (CardItem.State.NOR == state) {
                                DeviceSlideButtonUtil.setShowSlideButton(device, true);
                                DeviceSlideButtonUtil.setCurrentStatus(device, false);
                            } else if (CardItem.State.SELECTED == state) {
                                DeviceSlideButtonUtil.setShowSlideButton(device, true);
                                DeviceSlideButtonUtil.setCurrentStatus(device, true);
                            } else {
                                DeviceSlideButtonUtil.setShowSlideButton(device, false);
                            }
                            return;
                        }
                    }
                }
                DeviceSlideButtonUtil.setShowSlideButton(device, false);
            } else {
                DeviceSlideButtonUtil.setShowSlideButton(device, false);
            }
        }
    }

    /**
     * Records an enter-card statistic, then opens the card activity for this device with "minus"
     * as its source; the device name is added only when non-empty and the view position only when
     * given.
     */
    private static void showDevicePage(Context context, Device device, RectF viewPosition, boolean fromVoice) {
        StatHelper.recordEnterCardDetailEvent(device.getDid(), device.getModel(), "minus");
        Intent intent = new Intent(context, MIUI10CardActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("model", device.getModel());
        intent.putExtra("did", device.getDid());
        intent.putExtra("from", "minus");
        if (!TextUtils.isEmpty(device.getName())) {
            intent.putExtra("device_name", device.getName());
        }
        if (viewPosition != null) {
            intent.putExtra("view_position", viewPosition);
        }
        intent.putExtra("from_voice", fromVoice);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, and callers may pass an application-level context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void unregisterStateChangedListener() {
        ControlCardInfoManager.getInstance().unregisterStateChangedListener(mPropListener);
        MiotSpecCardManager.getInstance().unregisterStateChangedListener(mPropListener);
    }

    /**
     * A null data resets both the cache and the current home id. Otherwise the home id comes from
     * data, while devices are merged from every home the home manager knows, not just the current
     * one, dropping duplicates as judged by Device.equals.
     */
    private void updateCacheDevice(IotData data) {
        if (data == null) {
            Log.e(TAG, "updateCacheDevice data is null");
            mDevices.clear();
            mCurrentHomeId = "";
            return;
        }
        if (data.getCurrentHome() != null) {
            mCurrentHomeId = data.getCurrentHome().getId();
        } else {
            mCurrentHomeId = "";
        }
        List<Device> devices = new ArrayList<>();
        Map<String, HomeData> homeDatas = SmartHomeClient.getHomeManger().getAllHomeData();
        if (homeDatas != null && homeDatas.size() > 0) {
            Iterator<Map.Entry<String, HomeData>> it = homeDatas.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, HomeData> entry = it.next();
                HomeData homeData = entry.getValue();
                List<Device> deviceList = homeData.allDevices;
                if (deviceList != null && deviceList.size() > 0) {
                    for (Device device : homeData.allDevices) {
                        if (!devices.contains(device)) {
                            devices.add(device);
                        }
                    }
                }
            }
        }
        // The merged list is built locally first and then copied into mDevices in place.
        mDevices.clear();
        mDevices.addAll(devices);
    }

    /**
     * Requests up to 50 device descriptions for the home. A success is parsed and reported through
     * callback.onSuccess(null) even if parsing logged an error; a non-numeric homeId is reported
     * as a failure with code -1.
     */
    private void updateDeviceEvents(String homeId, final AsyncCallback<Object, com.xiaomi.smarthome.frame.Error> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("home_id", Long.valueOf(homeId));
            object.put("limit", 50);
            callSmartHomeApi("/v2/home/get_device_description", object.toString(), new AsyncCallback<String, com.xiaomi.smarthome.frame.Error>() {

                @Override
                public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                    Log.e(TAG, "get device events failed with code (" + error.getCode() + ") " +
                            "and msg (" + error.getDetail() + ") from mihome");
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }

                @Override
                public void onSuccess(String result) {
                    Log.e("dbg", "updateDeviceEvents onSuccess: " + result);
                    processDeviceEvents(result);
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "build device events's query failed: " + e.getMessage());
            if (callback != null) {
                callback.onFailure(new com.xiaomi.smarthome.frame.Error(-1, ""));
            }
        }
    }

    /**
     * Empties all three caches in place; mCurrentHomeId is left as it was.
     */
    public void clearDevice() {
        mDevices.clear();
        mEvents.clear();
        mHomeEnvDeviceInfo.clear();
    }

    /**
     * Always returns an empty string.
     */
    public String getHostDeviceRoomId() {
        return "";
    }

    /**
     * Returns the room's name, or an empty string when the room id is unknown.
     */
    public String getRoomInfoByRoomId(final String roomId) {
        Room room = SmartHomeClient.getHomeManger().getRoomByRoomId(roomId);
        if (room != null) {
            return room.getName();
        }
        return "";
    }

    /**
     * Passes the view's screen rectangle to the card page; a view at screen (100, 200) sized
     * 300x150 gives RectF(100, 200, 400, 350).
     */
    @Override
    public void onDevicePageShow(View view, Device device) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        RectF viewPosition = new RectF(location[0], location[1],
                location[0] + view.getWidth(),
                location[1] + view.getHeight());
        showDevicePage(view.getContext(), device, viewPosition, false);
    }

    @Override
    public void onDeviceSwitch(String did, boolean isChecked, AsyncCallback asyncCallback) {
    }

    /**
     * If the initial data reload fails, only onDevicesFailed is posted and the cache keeps its old
     * contents. On success, onDevicesRefreshed is posted right after refreshProps starts, so it
     * arrives before property values have reloaded; those arrive later through onAllPropsChanged.
     */
    public void refreshDevices() {
        Log.v(TAG, "refreshDevices");
        IotHelper.refreshAllData(true, new AsyncCallback<String, com.xiaomi.smarthome.frame.Error>() {
            @Override
            public void onSuccess(String result) {
                updateCacheDevice(IotHelper.sData);
                // Without a current home the environment and event requests are skipped, so
                // mEvents keeps whatever it last held.
                if (!TextUtils.isEmpty(mCurrentHomeId)) {
                    getDefaultEnvDevice(mCurrentHomeId, new AsyncCallback<Object, com.xiaomi.smarthome.frame.Error>() {
                        @Override
                        public void onSuccess(Object result) {
                            refreshProps();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCallback != null) {
                                        mCallback.onDevicesRefreshed();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                            refreshProps();
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mCallback != null) {
                                        mCallback.onDevicesRefreshed();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    refreshProps();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mCallback != null) {
                                mCallback.onDevicesRefreshed();
                            }
                        }
                    });
                }

            }

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallback != null) {
                            mCallback.onDevicesFailed();
                        }
                    }
                });
            }
        });
    }

    /**
     * Replaces any previous callback and attaches the property listener to both managers.
     */
    public void registerCallback(DevicesStatusCallback callback) {
        this.mCallback = callback;
        registerStateChangedListener();
    }

    /**
     * Runnables already queued check mCallback only when they run, so after this they do nothing.
     */
    public void unregisterCallback() {
        this.mCallback = null;
        unregisterStateChangedListener();
    }

    /**
     * The network call is issued from the shared work handler's thread rather than the caller's.
     */
    private void callSmartHomeApi(final String path, final String data, final AsyncCallback<String, com.xiaomi.smarthome.frame.Error> callback) {
        ThreadUtil.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                SmartHomeClient.getNetworkClient().callSmartHomeApi(path, "", data, callback);
            }
        });
    }

    /**
     * Returns the live cache rather than a copy; refreshDevices and clearDevice change its
     * contents.
     */
    public List<Device> getDevices() {
        return mDevices;
    }

    /**
     * Returns the current list; a later successful parse swaps in a new one, which this reference
     * does not see.
     */
    public List<MiotDeviceEvent> getEvents() {
        return mEvents;
    }

    /**
     * Each method is invoked on the main thread through the helper's main-looper handler.
     */
    public interface DevicesStatusCallback {
        void onAllPropsChanged();

        void onPropsChanged(String did);

        void onDevicesRefreshed();

        void onDevicesFailed();
    }
}
