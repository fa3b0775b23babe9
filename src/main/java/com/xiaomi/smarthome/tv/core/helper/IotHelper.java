/*
 * Builds and holds the TV view of the user's homes in the static snapshot sData. refreshAllData
 * checks login, waits for plugin config readiness and syncs all home data. It then sets each
 * device's slide-button state from its render data and calls convertData, which turns the per-home
 * data into menu ids, menu names and per-room device lists. Local broadcasts report success or
 * failure. The getters return null or defaults until a refresh or clearAllData has set sData, and
 * the current home comes from an id and name pair stored per account. translateAbstractDevice
 * separately maps one Device to a spec-based AbstractDevice, using spec JSON assets cached by URN
 * and the ServiceManager that init sets up.
 */
package com.xiaomi.smarthome.tv.core.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.abstractdevice.AbstractDeviceFactory;
import com.mi.iot.common.abstractdevice.DeviceType;
import com.mi.iot.common.instance.DiscoveryType;
import com.mi.iot.common.parser.DeviceParser;
import com.mi.iot.common.urn.UrnType;
import com.mi.iot.service.manager.ServiceManager;
import com.xiaomi.smarthome.MainPageOpManager;
import com.xiaomi.smarthome.camera.panel.external.CameraPanelExternal;
import com.xiaomi.smarthome.core.MainDataManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.home.HomeData;
import com.xiaomi.smarthome.core.home.SyncAllDataCallback;
import com.xiaomi.smarthome.core.plugin.PluginConfigReadyCallback;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.DeviceStatUtil;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.framework.plugin.FileUtils;
import com.xiaomi.smarthome.homeroom.model.Home;
import com.xiaomi.smarthome.homeroom.model.Room;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.R;
import com.xiaomi.smarthome.tv.core.bean.IotData;
import com.xiaomi.smarthome.tv.core.config.DeviceConfig;
import com.xiaomi.smarthome.tv.core.device.DeviceSlideButtonUtil;
import com.xiaomi.smarthome.tv.core.device.TermDeviceManager;
import com.xiaomi.smarthome.tv.core.device.camera_generic_group.CameraGenericGroup;
import com.xiaomi.smarthome.tv.core.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class IotHelper {
    private static final String TAG = "IotHelper";
    /**
     * Broadcast locally by clearAllData and after a successful refresh has rebuilt sData.
     */
    public static final String ACTION_INTERNAL_REFRESH_SUCCESS = "action_internal_refresh_success";
    public static final String ACTION_INTERNAL_REFRESH_PROPS_SUCCESS = "action_refresh_props_success";
    /**
     * Broadcast when startSyncAllData reports failure; sData is left unchanged in that case.
     */
    public static final String ACTION_INTERNAL_REFRESH_FAILED = "action_internal_refresh_failed";
    public static final String ACTION_INTERNAL_LOGIN_FAILED = "action_internal_login_failed";
    public static final String ACTION_INTERNAL_REFRESH_FRAGMENT_LIST = "action_refresh_fragment_list";
    /**
     * Broadcast when the follow-up server home-data load succeeds, separately from the main
     * refresh result.
     */
    public static final String ACTION_INTERNAL_REFRESH_FRAGMENT_OTHERS = "action_refresh_fragment_others";

    /**
     * Spec JSON text keyed by the raw URN string; only non-empty loads are stored, so a missing
     * asset is read again on each lookup.
     */
    private static Map<String, String> sSpecJsonMap = new HashMap<>();
    /**
     * Set only after both setup steps in init complete, so a setup that throws is retried on the
     * next call.
     */
    private static boolean hasInit = false;

    /**
     * Menu id of the home-wide entry, always first in each home's menu list and paired with the
     * first device list.
     */
    public static final String ALL_ROOM_ID = "-1";

    /**
     * True from plugin readiness until a sync callback finishes; volatile so readers of
     * isWanDataRefreshInProcess see writes made inside the callbacks.
     */
    private static volatile boolean isWanDataRefreshInProcess = false;

    /**
     * Latest converted snapshot; null before the first refresh or clear, which the getters treat
     * as no data.
     */
    public static IotData sData;

    /**
     * Replaces the snapshot with an empty one and sends the same success broadcast a refresh
     * sends.
     */
    public static void clearAllData() {
        sData = IotData.empty();
        Intent intent = new Intent(ACTION_INTERNAL_REFRESH_SUCCESS);
        LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Rebuilds the whole snapshot from allData and the home manager's home list, assigns it to
     * sData and returns it. Example: a home whose roomMap has "0" empty and "r1" with A offline
     * and B online yields menu ids [-1, r1] and device lists [[home-wide list], [B, A]].
     */
    private static IotData convertData(Map<String, HomeData> allData) {
        IotData iotData = new IotData();
        List<Home> homes = SmartHomeClient.getHomeManger().getHomeList();
        // 1. 转换家庭列表
        if (homes != null && homes.size() > 0) {
            iotData.setHomes(homes);
            // 2. 构造每个家庭详细信息
            for (Home home : homes) {
                // 是否是副号
                boolean isTermDevice = TermDeviceManager.INSTANCE.isTermDevice(home.getId());
                // 每个家庭中的设备与房间列表
                HomeData homeData = allData.get(home.getId());
                // Homes with no entry in allData get no menus, menu names or device lists in the
                // snapshot.
                if (homeData != null) {
                    List<String> rooms = new ArrayList<>();
                    Map<String, String> menuNames = new HashMap<>();
                    List<List<Device>> roomDevices = new ArrayList<>();
                    List<Device> shows = new ArrayList<>();
                    List<Device> allDevices;
                    List<Device> allCamaras = new ArrayList<>();
                    allDevices = new ArrayList<>();

                    Map<String, List<Device>> map = homeData.roomMap;
                    for (Map.Entry<String, List<Device>> entry : map.entrySet()) {
                        String key = entry.getKey();
                        List<Device> value = entry.getValue();
                        // 其他房间设备为空的不显示
                        if (!TextUtils.equals(key, "0") || !value.isEmpty()) {
                            rooms.add(key);
                            menuNames.put(key, getRoomName(key));

                            List<Device> onlines = new ArrayList<>();
                            for (Device device : value) {
                                // For a home that is not a term-device home every device passes.
                                if (isShowTermDevice(isTermDevice, device)) {
                                    onlines.add(device);
                                }
                            }

                            // Online devices move ahead of offline ones, each group keeping its
                            // order.
                            reorderListAccordingOnline(onlines);

                            roomDevices.add(onlines);
                        }
                    }
                    // The home-wide list is filtered on its own from homeData.allDevices, not
                    // assembled from the room lists.
                    for (Device device : homeData.allDevices) {
                        if (isShowTermDevice(isTermDevice, device))
                            shows.add(device);
                    }
                    reorderListAccordingOnline(shows);
                    reorderListAccordingOnline(allDevices);

                    iotData.setAllCamera(home.getId(), allCamaras);
                    iotData.setAllDevices(home.getId(), shows);

                    for (Device device : shows) {
                        // A device counts as a camera only when online and supported by the camera
                        // panel, so offline cameras stay among ordinary devices.
                        boolean isCamera = device.isOnline() && CameraPanelExternal.instance().isCameraSupported(DeviceStatUtil.newDeviceStat(device));
                        if (isCamera) {
                            allCamaras.add(device);
                        } else {
                            allDevices.add(device);
                        }
                    }

                    // Two or more cameras collapse into one group entry built from the first
                    // camera and placed at index 0; a single camera is placed at index 0 itself.
                    // Example: 3 cameras give one group first and record a count of 3.
                    if (allCamaras.size() > 1) {
                        CameraGenericGroup group = new CameraGenericGroup(allCamaras.get(0));
                        group.setCameraList(allCamaras);
                        group.setDeviceName(CoreApi.getResources().getString(R.string.camera_group_title));
                        allDevices.add(0, group);
                        StatHelper.recordCameraCount(allCamaras.size());
                    } else if (allCamaras.size() > 0) {
                        StatHelper.recordCameraCount(1);
                        allDevices.add(0, allCamaras.get(0));
                    }

                    // Index 0 holds the home-wide list to match ALL_ROOM_ID at index 0 of
                    // menuList; room lists follow in the order of rooms.
                    List<List<Device>> defaultList = new ArrayList<>();
                    defaultList.add(allDevices);
                    defaultList.addAll(roomDevices);

                    List<String> menuList = new ArrayList<>();
                    String defaultRoomName;
                    // An empty raw home name falls back to the default home name as the label of
                    // the home-wide menu entry.
                    if (TextUtils.isEmpty(home.getRawName())) {
                        defaultRoomName =
                                CoreApi.getResources().getString(R.string.default_home_name);
                        menuNames.put(ALL_ROOM_ID, defaultRoomName);
                        menuList.add(ALL_ROOM_ID);
                    } else {
                        menuNames.put(ALL_ROOM_ID, home.getRawName());
                        menuList.add(ALL_ROOM_ID);
                    }
                    menuList.addAll(rooms);
                    iotData.setRoomDevices(home.getId(), defaultList);
                    iotData.setMenus(home.getId(), menuList);
                    iotData.setMenuNames(home.getId(), menuNames);
                }
            }
        } else {
            Log.d(TAG, "Homes is null. No data.");
        }

        // The stored id and name must both be non-empty and both match the same home; otherwise
        // the first home is used, or a placeholder when there are no homes.
        Home currentHome = null;
        // 当前家庭id
        String id = getSPCurrentId();
        // 当前家庭name
        String name = getSPCurrentHome();
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
            if (homes != null && homes.size() > 0) {
                l:
                for (Home home : homes) {
                    if (id.equals(home.getId()))  {
                        if (name.equals(home.getRawName())) {
                            currentHome = home;
                            break l;
                        }
                    }
                }
            }
            if (currentHome == null) {
                currentHome = getCurrentHome(homes);
            }
        } else {
            currentHome = getCurrentHome(homes);
        }
        iotData.setCurrentHome(currentHome);

        // The snapshot is replaced as a whole, not merged, and is set before the caller sends any
        // broadcast.
        sData = iotData;
        return sData;
    }

    /**
     * With no homes, builds a placeholder whose id and name are both the default home name string
     * and whose room list is empty; otherwise returns the first home in list order.
     */
    private static Home getCurrentHome(List<Home> homes) {
        Home currentHome;
        if (homes == null || homes.size() == 0) {
            String defaultName = CoreApi.getAppContext().getString(R.string.default_home_name);
            Home.Builder builder = new Home.Builder();
            currentHome = builder.id(defaultName).name(defaultName)
                    .roomList(new ArrayList<>()).build();
        } else {
            currentHome = homes.get(0);
        }
        return currentHome;
    }

    /**
     * Null before any snapshot; otherwise the camera list stored for the current home id.
     */
    public static List<Device> getCurrentHomeCameras() {
        if (sData == null)
            return null;
        return sData.getAllCamera(getCurrentHomeId());
    }

    /**
     * Returns the home-wide list at index 0, with the camera entry first when there is one; null
     * when there is no snapshot, no current home or no lists for it.
     */
    public static List<Device> getCurrentHomeDevices() {
        List<Device> devices = null;
        if (sData != null && sData.getCurrentHome() != null) {
            String id = sData.getCurrentHome().getId();
            List<List<Device>> allDevices = sData.getRoomDevices(id);
            if (allDevices != null && allDevices.size() > 0) {
                devices = allDevices.get(0);
            }
        }

        return devices;
    }

    public static String getCurrentHomeId() {
        if (sData != null && sData.getCurrentHome() != null) {
            return sData.getCurrentHome().getId();
        }

        return null;
    }

    /**
     * Falls back to the default home name when there is no snapshot, no current home or an empty
     * raw name.
     */
    public static String getCurrentHomeName(Context context) {
        String name = context.getResources().getString(R.string.default_home_name);
        if (sData != null && sData.getCurrentHome() != null
                && !TextUtils.isEmpty(sData.getCurrentHome().getRawName())) {
            name = sData.getCurrentHome().getRawName();
        }
        return name;
    }

    public static String getRoomName(String key) {
        String roomName;
        // 未分组
        if (TextUtils.equals(key, "0")) {
            roomName = CoreApi.getAppContext().getString(R.string.default_room_name);
            // 分享的设备
        } else if (TextUtils.equals(key, "1")) {
            roomName = CoreApi.getAppContext().getString(R.string.share_room);
        } else {
            // Any other key is looked up as a real room id; an unknown id gives an empty name, not
            // null.
            Room room = SmartHomeClient.getHomeManger().getRoomByRoomId(key);
            if (room != null)
                roomName = room.getName();
            else
                roomName = "";
        }
        return roomName;
    }

    /**
     * In a term-device home a device shows when it is shared but not home-shared, or when bit 0x80
     * of comFlag is set; null devices are hidden. Example: comFlag 0x81 passes, 0x01 does not.
     */
    private static boolean isShowTermDevice(boolean isTermDevice, Device device) {
        if (!isTermDevice) {
            return true;
        }
        if (device == null) {
            return false;
        }
        if (device.isShared() && !device.isHomeShared()) {//默认显示分享的设备
            return true;
        }

        return (device.comFlag & 0x80) == 0x80;
    }

    /**
     * Reads the stored current home name from HomeSettings_v1 under a key suffixed with the
     * account id, so each account keeps its own choice.
     */
    public static String getSPCurrentHome() {
        String id = SmartHomeClient.getAccountClient().getMiId();
        String home = SPUtil
                .get("HomeSettings_v1")
                .getString("current_home_name" + id);
        LogUtil.d("CURRENT_INFOr", "key = current_home_name" + id + " value = " + home);
        return home;
    }

    /**
     * Id counterpart of getSPCurrentHome; both keys are written together by
     * saveSPCurrentHomeAndId.
     */
    public static String getSPCurrentId() {
        String id = SmartHomeClient.getAccountClient().getMiId();
        String home = SPUtil
                .get("HomeSettings_v1")
                .getString("current_home_id" + id);
        LogUtil.d("CURRENT_INFOr", "key = current_home_id" + id + "  value  = " + home);
        return home;
    }

    /**
     * Later calls return at once because hasInit is set only after ServiceManager and device types
     * are set up.
     */
    public static void init(Context context) {
        if (hasInit) {
            return;
        }
        ServiceManager.getInstance().init(context);
        DeviceConfig.initDeviceType();
        hasInit = true;
    }

    /**
     * Looks in the cache first, then loads the asset spec_instance/<urn with every ':' replaced by
     * '-'>.json. Example: a:b:c loads spec_instance/a-b-c.json. Null is returned for an empty urn,
     * and empty content is returned without being cached.
     */
    private static String getSpecJson(String urn) {
        if (TextUtils.isEmpty(urn)) {
            return null;
        }

        String json = sSpecJsonMap.get(urn);

        if (json != null) {
            return json;
        }

        String specUrn = urn.replace(":", "-");
        String fileName = "spec_instance/" + specUrn + ".json";

        Log.d(TAG, "getSpecJson111: " + fileName);

        json = FileUtils.loadJSONFromAsset(SmartHomeClient.getAppContext(), fileName);

        Log.d(TAG, "getSpecJson222: " + json);

        if (!TextUtils.isEmpty(json)) {
            sSpecJsonMap.put(urn, json);
        }

        return json;
    }

    /**
     * Full sync rather than device-only, with a result callback.
     */
    public static void refreshAllData(boolean forceRefresh, AsyncCallback<String, com.xiaomi.smarthome.frame.Error> callback) {
        refreshAllData(forceRefresh, false, callback);
    }

    /**
     * Without a callback, the outcome reaches only listeners of the broadcasts.
     */
    public static void refreshAllData(boolean forceRefresh) {
        refreshAllData(forceRefresh, null);
    }

    /**
     * When not logged in, fails at once with code -1 and sends no broadcast. Otherwise waits for
     * plugin config readiness, then syncs, passing onlySyncDevice straight to startSyncAllData.
     */
    public static void refreshAllData(boolean forceRefresh, boolean onlySyncDevice, AsyncCallback<String, com.xiaomi.smarthome.frame.Error> callback) {
        Log.d(TAG, "refreshAllData method");
        if (!SmartHomeClient.getAccountClient().isLoggedIn()) {
            Log.d(TAG, "not login. Do not refresh data");
            if (callback != null) {
                callback.onFailure(new com.xiaomi.smarthome.frame.Error(-1, "not login. Do not refresh data"));
            }
            return;
        }

        SmartHomeClient.getPluginConfig().isPluginReady(new PluginConfigReadyCallback() {
            @Override
            public void onReady() {
                // Set only once plugins are ready, so the flag stays false while the refresh waits
                // for them.
                isWanDataRefreshInProcess = true;
                Log.d(TAG, "start refreshAllData");
                long start = System.currentTimeMillis();
                SmartHomeClient.getHomeManger().startSyncAllData(onlySyncDevice, new SyncAllDataCallback() {
                    @Override
                    public void onFailed(int code, String t) {
                        Log.e(TAG, "refreshAllData onError");
                        // The broadcast and callback both fire before the in-process flag is
                        // cleared.
                        Intent intent = new Intent(ACTION_INTERNAL_REFRESH_FAILED);
                        LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(intent);

                        if (callback != null) {
                            callback.onFailure(new com.xiaomi.smarthome.frame.Error(code, t));
                        }
                        isWanDataRefreshInProcess = false;
                    }

                    @Override
                    public void onSuccess() {
                        // The outcome of this load does not change the main result: success sends
                        // only the 'others' broadcast, and failure is ignored.
                        MainDataManager.getInstance().loadHomeDataFromServer(new com.xiaomi.smarthome.frame.AsyncCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                Log.d(TAG, "onSuccess: ACTION_INTERNAL_REFRESH_FRAGMENT_LIST");
                                Intent intent = new Intent(ACTION_INTERNAL_REFRESH_FRAGMENT_OTHERS);
                                LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(intent);
                            }

                            @Override
                            public void onFailure(com.xiaomi.smarthome.frame.Error error) {

                            }
                        });

                        // Slide-button state for every device is set before convertData runs and
                        // before the success broadcast.
                        boolean hasIdmCamera = false;
                        List<Device> allDevices = SmartHomeClient.getDeviceManager().getDeviceList();
                        if (allDevices != null && allDevices.size() > 0) {
                            for (Device device : allDevices) {
                                //增加渲染数据
                                renderDeviceProps(device);
                                // Stops checking once one idm camera is found, but rendering
                                // continues for the remaining devices.
                                if (!hasIdmCamera) {
                                    hasIdmCamera = CameraPanelExternal.instance().isIdmCamera(device.model);
                                }
                            }
                        }

                        CameraPanelExternal.instance().setIdmSupprted(hasIdmCamera);

                        // sData is rebuilt before the success broadcast and callback, so both are
                        // sent only after the new snapshot is in place.
                        convertData(SmartHomeClient.getHomeManger().getAllHomeData());
                        Intent intent = new Intent(ACTION_INTERNAL_REFRESH_SUCCESS);
                        LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(intent);
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                        isWanDataRefreshInProcess = false;

                        Log.d(TAG, "refresh time：" + (System.currentTimeMillis() - start));
                    }
                });
            }
        });
    }

    /**
     * Uses only the first render pair. State NOR shows the button in the off state, and SELECTED
     * shows it in the on state. Any other state, a non-state first element, a null pair, or an
     * empty or null list hides it.
     */
    private static void renderDeviceProps(Device device) {
        if (device == null) {
            return;
        }
        ArrayList<Pair> arrayList = MainPageOpManager.getInstance().getDeviceRenderData(device);
        if (arrayList == null) {
            DeviceSlideButtonUtil.setShowSlideButton(device, false);
            return;
        }

        //只处理第一个渲染实体
        Pair pair;
        if (arrayList.size() > 0) {
            if ((pair = arrayList.get(0)) != null) {
                Object obj = pair.first;
                if (obj instanceof CardItem.State) {
                    if (CardItem.State.NOR == obj) {
                        DeviceSlideButtonUtil.setShowSlideButton(device, true);
                        DeviceSlideButtonUtil.setCurrentStatus(device, false);
                    } else if (CardItem.State.SELECTED == obj) {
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
    }

    /**
     * Returns null at the first missing piece: a null device, an empty spec URN, an unknown device
     * type, no spec JSON or an unparsable spec. Otherwise it copies the device's fields onto the
     * parsed instance, marks it as discovered over the cloud, and builds the abstract device for
     * the resolved type.
     */
    public static AbstractDevice translateAbstractDevice(Device device) {
        if (device == null) {
            return null;
        }

        String urnStr = device.getSpecUrn();
        if (TextUtils.isEmpty(urnStr)) {
            return null;
        }

        UrnType urn = UrnType.parse(urnStr);

        DeviceType deviceType = ServiceManager.getInstance().getDeviceType(urn);
        if (deviceType == null) {
            return null;
        }

        String specJson = getSpecJson(urnStr);

        if (TextUtils.isEmpty(specJson)) {
            return null;
        }

        com.mi.iot.common.instance.Device iDevice =
                DeviceParser.parseDevice(specJson, device.getDid());

        if (iDevice == null) {
            return null;
        }

        iDevice.setDeviceType(urn);
        iDevice.setDeviceId(device.getDid());
        iDevice.setDeviceModel(device.getModel());
        iDevice.setDescription(device.getDesc());
        iDevice.setName(device.getName());
        iDevice.setOnline(device.isOnline());
        iDevice.setCurrentVersion(device.getFwVersion());
        Room room = SmartHomeClient.getHomeManger().getRoomByDid(device.getDid());
        // A device with no room gets an empty room id, while RoomParser still supplies a display
        // name for it.
        iDevice.setRoomId(room == null ? "" : room.getId());
        iDevice.setRoomInfo(RoomParser.parse(device.getDid()));

        iDevice.setParentDeviceId(device.getParentId());

        iDevice.addDiscoveryType(DiscoveryType.IOT_OVER_CLOUD);

        return AbstractDeviceFactory.createDevice(iDevice, deviceType);
    }

    /**
     * Keys carry the account id; convertData honours the pair only when both values match the same
     * home.
     */
    public static void saveSPCurrentHomeAndId(String name, String id) {
        String miId = SmartHomeClient.getAccountClient().getMiId();
        LogUtil.d("CURRENT_INFOs", "key = current_home_id" + miId + "  value  = " + id);
        LogUtil.d("CURRENT_INFOs", "key = current_home_name" + miId + " value = " + name);
        SPUtil.get("HomeSettings_v1").putString("current_home_id" + miId, id);
        SPUtil.get("HomeSettings_v1").putString("current_home_name" + miId, name);
    }

    public static void delAccount() {
        SmartHomeClient.getAccountClient().clearMiAccount();
    }

    public static boolean isWanDataRefreshInProcess() {
        return isWanDataRefreshInProcess;
    }

    /**
     * Stable in-place partition: online devices first, then offline, each in its original relative
     * order. Example: [A off, B on, C off, D on] becomes [B, D, A, C]. Null and empty lists are
     * left as they are.
     */
    private static void reorderListAccordingOnline(List<Device> devices) {
        if (devices == null || devices.size() == 0) return;
        List<Device> onlines = new ArrayList<>();
        List<Device> offlines = new ArrayList<>();
        for (Device device : devices) {
            if (device.isOnline()) {
                onlines.add(device);
            } else {
                offlines.add(device);
            }
        }

        devices.clear();
        devices.addAll(onlines);
        devices.addAll(offlines);
    }
}
