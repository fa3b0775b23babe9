/*
 * Keeps per-home device and room views for a client and runs the sync that refreshes them.
 * startSyncAllData throttles requests, queues callbacks and lets only one sync run at a time. That
 * sync fetches home data through HomeClientDataManager, then the device list. Every device step
 * that reports success first calls reorderDeviceList, which rebuilds the did-to-room, did-to-home,
 * room-id and per-home maps and swaps them in. Lookups such as getRoomByDid and getAllHomeData
 * read only those swapped maps, so they give null or empty results until a sync has finished.
 * Common-device ordering comes from per-home front orders stored in mOrderedDidMap and applied by
 * resortCommon.
 */
package com.xiaomi.smarthome.core.home;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.api.IHomeClientApi;
import com.xiaomi.smarthome.core.R;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.home.device_order.FrontOrder;
import com.xiaomi.smarthome.core.home.device_order.HomeOrder;
import com.xiaomi.smarthome.core.home.device_order.RoomOrder;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.homeroom.model.Home;
import com.xiaomi.smarthome.homeroom.model.Room;
import com.xiaomi.smarthome.library.common.util.StringUtil;
import com.xiaomi.smarthome.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class HomeClientManager implements IHomeClientApi {
    private static final String TAG = "HomeManager";

    /**
     * Models that shouldAddEntryShow accepts, by exact match.
     */
    private static final List<String> VIRTUAL_ARRAY = new ArrayList<>();

    static {
        VIRTUAL_ARRAY.add("yeelink.light.virtual");
        VIRTUAL_ARRAY.add("philips.light.virtual");
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile HomeClientManager sInstance;

    /**
     * Names whose length from StringUtil.getStringCharLen1 is at most this are never shortened by
     * filterDeviceName.
     */
    private static int MAX_NAME_LENGTH_IN_ENGLISH = 8;
    /**
     * Prefixes stripped by filterDeviceName; order matters because only the first prefix the name
     * starts with is used.
     */
    private static final String[] NAME_FILTER_ARRAY = {
            "小米", "米家", "米兔", "小蚁", "青米", "飞利浦", "Yeelight", "智米", "90分", "美的", "奥克斯", "\uf90a\u5174", "iHealth", "小吉", "云米", "Aqara", "素士",
            "创米", "\u590f\uf915\u514b"
    };

    /**
     * Milliseconds after the last successful device-list sync during which startSyncAllData
     * answers success without syncing.
     */
    private static final int MIN_UPDATE_TIME = 3000;
    /**
     * Time of the last device-list sync that succeeded at the server; the cache fallback in
     * startSyncDeviceList leaves it unchanged.
     */
    private long mSavedTs = 0;
    /**
     * True while a sync is in flight; getAndSet in startSyncAllData lets only one caller start it,
     * and every finishing path clears it before notifying.
     */
    private AtomicBoolean mSynchronizing = new AtomicBoolean(false);
    /**
     * Set by the first notifySuccess and never reset here; the throttle in startSyncAllData
     * applies only once it is true.
     */
    private AtomicBoolean mHasSyncDataSuccess = new AtomicBoolean(false);

    /**
     * These three maps are built as new objects and replaced wholesale by reorderDeviceList, never
     * edited in place.
     */
    private Map<String, Room> mDidToRoomMap = new ConcurrentHashMap<>();
    private Map<String, Home> mDidToHomeMap = new ConcurrentHashMap<>();
    private Map<String, Room> mRoomIdMap = new ConcurrentHashMap<>();

    /**
     * Home id to its device and room lists, in home-list order; replaced together with the maps
     * above.
     */
    private Map<String, HomeData> mHomeDataMap = new LinkedHashMap<>();

    /**
     * Callbacks waiting for the running sync; guarded by its own monitor and drained by
     * notifySuccess or notifyFailed.
     */
    private final List<SyncAllDataCallback> mUpdateCallback = new ArrayList<SyncAllDataCallback>();

    /**
     * Null means the first home in getHomeList counts as current.
     */
    private Home mCurrentHome = null;
    private HomeClientDataManager mHomeDataManager;


    /**
     * Builds a home's common device list from its room and default-room dids, plus every shared
     * device when the home is owned. The list is reduced to distinct known devices and then
     * ordered. didSet is a HashSet with arbitrary iteration order, so the final sort is what fixes
     * the order.
     */
    private List<Device> getCommonDevicesByHomeId(Home home) {
        List<String> mDids = new ArrayList<String>();
        if (home == null) {
            return new ArrayList<Device>();
        }
        mDids.addAll(getHomeDids(home, true));
        if (home.isOwner()) {
            ArrayList<Device> sharedDevices = SmartHomeClient.getDeviceManager().getShareDeviceList();
            if (sharedDevices != null && sharedDevices.size() > 0) {
                for (Device d : sharedDevices) {
                    if (d != null) {
                        mDids.add(d.getDid());
                    }
                }
            }
        }
        // A non-empty did passes the first test on its first occurrence, since allDids holds every
        // entry of mDids; repeats and empty dids fall through to the IR-did and virtual-model
        // checks, and adding to the set again changes nothing.
        Set<String> allDids = new HashSet<>(mDids);
        List<String> dids = new ArrayList<>(mDids);
        Set<String> didSet = new HashSet<>();
        for (String did : dids) {
            if (!TextUtils.isEmpty(did) && !didSet.contains(did) && allDids.contains(did)) {
                didSet.add(did);
                continue;
            }
            if ("com.xiaomi.smarthome.common_use.ir_did".equals(did)) {
                didSet.add(did);
                continue;
            }
            Device deviceItem = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
            // 虚拟设备也加入
            if (deviceItem != null && shouldAddEntryShow(deviceItem.getModel())) {
                didSet.add(did);
            }
        }
        List<Device> deviceList = new ArrayList<>();
        // Dids with no known device are dropped here, so a did admitted above still needs
        // getDeviceByDid to resolve.
        for (String did : didSet) {

            Device deviceItem = SmartHomeClient.getDeviceManager().getDeviceByDid(did);

            if (deviceItem == null)
                continue;

            if (!deviceList.contains(deviceItem)) {
                deviceList.add(deviceItem);
            }
        }

        // 对公共设备排序
        List<String> mOrderedDids = mOrderedDidMap.get(home.getId());
        // A stored order of exactly ["-"] counts as no order; with no usable order, devices sort
        // by did text, e.g. "10" before "9".
        if (mOrderedDids != null
                && (mOrderedDids.size() != 1 || !"-".equals(mOrderedDids.get(0)))) {
            deviceList = resortCommon(mOrderedDids, deviceList, home);
        } else {
            Collections.sort(deviceList, (lhs, rhs) -> lhs.getDid().compareTo(rhs.getDid()));
        }
        return deviceList;
    }

    /**
     * Homes the user does not own take their dids from the device manager's shared-home map, keyed
     * by home id. Owned homes take room dids that resolve to a known device, keeping the first
     * occurrence, then optionally the default-room devices.
     */
    private List<String> getHomeDids(Home home, boolean addDefaultRoomDevice) {
        List<String> dids = new ArrayList<>();
        if (home == null) {
            return dids;
        }
        if (!home.isOwner()) {
            List<Device> devices = SmartHomeClient.getDeviceManager().getSharedHomeDevices()
                    .get(home.getId());
            for (int i = 0; i < CollectionUtils.size(devices); i++) {
                dids.add(devices.get(i).getDid());
            }
            return dids;
        }
        List<Room> rooms = home.getRoomList();
        if (rooms == null) {
            return dids;
        }

        for (int i = 0; i < CollectionUtils.size(rooms); i++) {
            Room room = rooms.get(i);
            if (room == null) {
                continue;
            }
            List<String> roomDids = room.getDids();
            for (int j = 0; j < CollectionUtils.size(roomDids); j++) {
                Device deviceItem = SmartHomeClient.getDeviceManager()
                        .getDeviceByDid(roomDids.get(j));
                if (deviceItem != null) {
                    if (!dids.contains(deviceItem.getDid())) {
                        dids.add(roomDids.get(j));
                    }
                }
            }
        }
        // Default-room devices come after room devices and are skipped when a room already listed
        // the same did.
        if (addDefaultRoomDevice) {
            List<Device> defaultRoom = getDefaultRoomDeviceList(home);
            if (defaultRoom != null) {
                for (Device deviceItem : defaultRoom) {
                    if (deviceItem != null) {
                        if (!dids.contains(deviceItem.getDid())) {
                            dids.add(deviceItem.getDid());
                        }
                    }
                }
            }
        }
        return dids;
    }

    /**
     * The local copy means the volatile field is read once on the common path, and the second
     * check under the lock stops two threads from each creating an instance.
     */
    static public HomeClientManager getInstance() {
        HomeClientManager localInstance = sInstance;
        if (localInstance == null) {
            synchronized (HomeClientManager.class) {
                localInstance = sInstance;
                if (localInstance == null) {
                    sInstance = localInstance = new HomeClientManager();
                }
            }
        }
        return localInstance;
    }

    private HomeClientManager() {
        mHomeDataManager = new HomeClientDataManager();
    }

    /**
     * The queue is copied and emptied under the lock, and callbacks run after it is released, so
     * the next sync starts with an empty queue.
     */
    private void notifyFailed(int code, String error) {
        List<SyncAllDataCallback> callbacks;
        synchronized (mUpdateCallback) {
            callbacks = new ArrayList<>(mUpdateCallback);
            mUpdateCallback.clear();
        }
        for (SyncAllDataCallback cb : callbacks) {
            cb.onFailed(code, error);
        }
    }

    /**
     * Marks success before draining the queue, so a callback that calls startSyncAllData again can
     * be answered by the throttle; drains the same way as notifyFailed.
     */
    private void notifySuccess() {
        mHasSyncDataSuccess.compareAndSet(false, true);

        List<SyncAllDataCallback> callbacks;
        synchronized (mUpdateCallback) {
            callbacks = new ArrayList<>(mUpdateCallback);
            mUpdateCallback.clear();
        }
        for (SyncAllDataCallback cb : callbacks) {
            cb.onSuccess();
        }
    }

    /**
     * Stores each order's front order as that home's common-device order via
     * updateCommonUserDevices; orders with an empty home id are skipped.
     */
    private void orderDevice(List<HomeOrder> orders, Home cHome) {
        for (HomeOrder order : orders) {
            FrontOrder frontOrder = order.getFrontOrder();
            if (!TextUtils.isEmpty(order.getHomeId())) {
                updateCommonUserDevices(order.getHomeId(), frontOrder.getOrders());
            }
        }
        List<String> sortedHome = new ArrayList<>();
        Map<String, List<Room>> roomsMap = new ConcurrentHashMap<>();
        for (HomeOrder homeOrder : orders) {
            String homeId = homeOrder.getHomeId();
            if (TextUtils.isEmpty(homeId)) {
                continue;
            }
            sortedHome.add(homeId);
            List<Room> rooms = new ArrayList<Room>();
            List<RoomOrder> roomOrders = homeOrder.getRoomOrders();
            for (RoomOrder roomOrder : roomOrders) {
                Room room = new Room();
                room.setId(roomOrder.getRoomId());
                room.setDids(roomOrder.getOrders());
                rooms.add(room);
            }
            roomsMap.put(homeId, new ArrayList<>());
        }

    }

    /**
     * Rebuilds every lookup map from the home list, the server orders and the device list into
     * fresh local maps. The fields are assigned only at the end, so none is seen while its map is
     * still being filled. A null or empty home list clears them all.
     */
    private void reorderDeviceList(List<Home> homeList, List<HomeOrder> orderList,
                                   List<Device> deviceList) {
        Map<String, Room> didToRoomMap
                = new ConcurrentHashMap<>();
        Map<String, Home> didToHomeMap = new ConcurrentHashMap<>();
        Map<String, Room> roomIdToRoomMap = new ConcurrentHashMap<>();
        Map<String, HomeData> newMap = new LinkedHashMap<>();
        if (homeList != null && homeList.size() > 0) {
            Map<String, Device> deviceMap = new HashMap<>();
            for (Device d : deviceList) {
                deviceMap.put(d.did, d);
            }

            for (Home home : homeList) {
                // Must run before getCommonDevicesByHomeId, which reads the orders this stores in
                // mOrderedDidMap.
                orderDevice(orderList, home);
                List<Device> devices = getCommonDevicesByHomeId(home);
                HomeData homeData = new HomeData();
                List<Room> rooms = home.getRoomList();
                if (rooms == null) {
                    rooms = new ArrayList<>();
                }
                // allDevices is the ordered common list, and each of its devices maps to this
                // home; a device listed for several homes ends up mapped to the last home
                // processed.
                homeData.allDevices.addAll(devices);
                for (Device device : devices) {
                    didToHomeMap.put(device.did, home);
                }
                List<Device> defaultRooms = new ArrayList<>();
                // Key "0" holds the home's default-room devices, excluding shared ones; inserted
                // first, it leads roomMap's order.
                homeData.roomMap.put("0", defaultRooms);
                if (home.getDids().size() > 0) {
                    for (String did : home.getDids()) {
                        Device device = deviceMap.get(did);
                        if (device != null && !SmartHomeClient.getDeviceManager().isSharedDevice(device.getDid())) {
                            defaultRooms.add(device);
                        }
                    }
                }
                // Each room lists its own dids that match a device from this sync, without
                // repeats. Shared devices follow when their shared room id from
                // CoreSharedHomeManager equals this room's id.
                for (Room room : rooms) {
                    roomIdToRoomMap.put(room.getId(), room);
                    List<Device> roomDevices = new ArrayList<>();
                    if (room.getDids().size() > 0) {
                        for (String did : room.getDids()) {
                            Device device = deviceMap.get(did);
                            if (device != null && !roomDevices.contains(device)) {
                                roomDevices.add(device);
                                didToRoomMap.put(did, room);
                            }
                        }
                    }

                    for (Device device : deviceList) {
                        if (device != null && device.isShared()
                                && !TextUtils.isEmpty(CoreSharedHomeManager.getInstance()
                                .getSharedDeviceRoomId(device.did))
                                && TextUtils.equals(
                                CoreSharedHomeManager.getInstance()
                                        .getSharedDeviceRoomId(device.did),
                                room.getId())
                                && !roomDevices.contains(device)) {
                            roomDevices.add(device);
                            didToRoomMap.put(device.did, room);
                        }
                    }

                    homeData.roomMap.put(room.getId(), roomDevices);
                }
                // Key "1" gathers every shared device of the common list and is added only when
                // there is at least one, after all room keys.
                List<Device> sharedDeviceRoom = new ArrayList<>();
                for (Device device1 : homeData.allDevices) {
                    if (SmartHomeClient.getDeviceManager().isSharedDevice(device1.getDid())) {
                        sharedDeviceRoom.add(device1);
                    }
                }
                if (sharedDeviceRoom.size() > 0) {
                    homeData.roomMap.put("1", sharedDeviceRoom);
                }

                newMap.put(home.getId(), homeData);
            }

        }
        mHomeDataMap = newMap;
        mDidToRoomMap = didToRoomMap;
        mDidToHomeMap = didToHomeMap;
        mRoomIdMap = roomIdToRoomMap;
    }

    /**
     * Orders a home's common devices in three bands. First come devices named in dids, in the
     * first-occurrence order of those dids. Next come remaining devices whose order time is empty
     * or "0", by compareDid, then the rest by numeric order time ascending. For example, dids [b,
     * a, b] with devices a, b, c("0"), d("5"), e("2") gives b, a, c, e, d.
     */
    private List<Device> resortCommon(List<String> dids, List<Device> deviceList, Home cHome) {

        List<Device> deviceListOrdered = new ArrayList<Device>();
        List<String> didsWithoutRepeat = new ArrayList<String>();
        for (String did : dids) {
            if (!didsWithoutRepeat.contains(did)) {
                didsWithoutRepeat.add(did);
            }
        }
        for (String did : didsWithoutRepeat) {
            // A did matching several list entries adds each of them; later steps skip anything
            // already in deviceListOrdered.
            for (Device device : deviceList) {
                if (device != null && did.equals(device.getDid())) {
                    deviceListOrdered.add(device);
                }
            }
        }

        // 去重
        List<Device> deviceList3 = new ArrayList<Device>();
        for (Device device : deviceList) {
            if (device == null) continue;
            if (!deviceListOrdered.contains(device) && !deviceList3.contains(device)) {
                deviceList3.add(device);
            }
        }

        List<Device> orderDevice = new ArrayList<Device>();
        for (Device device : deviceList3) {
            if (!TextUtils.isEmpty(device.getOrderTimeJString()) && !"0".equals(device.getOrderTimeJString())) {
                continue;
            }
            orderDevice.add(device);
        }
        // Numeric dids compared as integers, so "12" sorts before "100"; other dids follow, by text.
        Collections.sort(orderDevice,
                (lhs, rhs) -> compareDid(lhs.getDid(), rhs.getDid()));

        // 其余设备按排序时间排序
        List<Device> deviceList4 = new ArrayList<Device>();
        // If no device lacks an order time, deviceList3 already holds only timed devices, so
        // filtering is needed only when some moved to orderDevice.
        if (orderDevice.size() > 0) {
            for (Device device : deviceList3) {
                if (device == null) continue;
                if (!orderDevice.contains(device) && !deviceList4.contains(device))
                    deviceList4.add(device);
            }
            deviceList3 = deviceList4;
        }

        // Only devices with a non-empty order time other than "0" reach this sort, ascending by
        // the parsed integer.
        Collections.sort(deviceList3,
                (lhs, rhs) -> Integer.parseInt(lhs.getOrderTimeJString()) - Integer.parseInt(rhs.getOrderTimeJString()));
        List<Device> result = new ArrayList<Device>();
        result.clear();
        result.addAll(deviceListOrdered);
        result.addAll(orderDevice);
        result.addAll(deviceList3);
        return result;
    }

    /**
     * Returns a negative value when lhs sorts first. A did counts as numeric only if
     * Integer.parseInt accepts it, so "3000000000" is out of int range and sorts as text.
     * compareDid("7", "abc") is -1 because only "7" is numeric.
     */
    private static int compareDid(String lhs, String rhs) {
        Integer l = parseIntOrNull(lhs);
        Integer r = parseIntOrNull(rhs);
        if (l != null && r != null) {
            return Integer.compare(l, r);
        }
        if (l != null || r != null) {
            return l != null ? -1 : 1;
        }
        return lhs.compareTo(rhs);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty or non-numeric input, so each
     * of these yields null.
     */
    private static Integer parseIntOrNull(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * True only for a non-empty model found in VIRTUAL_ARRAY by equals, so case and extra spaces
     * matter.
     */
    public static boolean shouldAddEntryShow(String model) {
        if (TextUtils.isEmpty(model))
            return false;

        if (VIRTUAL_ARRAY.contains(model))
            return true;
        else
            return false;
    }

    /**
     * Shortens a long name by removing the first listed prefix it starts with and trimming the
     * rest. Once the name is over the length limit, a listed prefix followed by " Desk Lamp"
     * becomes "Desk Lamp". A name that is only a prefix plus spaces is returned unchanged rather
     * than emptied. Null or empty names come back as given.
     */
    @Override
    public String filterDeviceName(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        int len = StringUtil.getStringCharLen1(name);
        if (len <= MAX_NAME_LENGTH_IN_ENGLISH) {
            return name;
        }
        for (String filterName : NAME_FILTER_ARRAY) {
            if (name.startsWith(filterName)) {
                if (name.trim().length() <= filterName.length()) {
                    return name;
                }
                return name.substring(filterName.length()).trim();
            }
        }
        return name;
    }

    /**
     * Refreshes the device list for homes this account does not own, then rebuilds all maps. On a
     * server failure it falls back to the cached device list. A non-empty cache still rebuilds and
     * reports success, but mSavedTs stays put, so that success opens no throttle window.
     */
    private void startSyncDeviceList() {
        List<Home> homeList = new ArrayList<>();
        List<Home> tempList = getHomeList();
        for (Home h : tempList) {
            Log.d(TAG, " getHomeOrderList onSuccess: id: " + h.getId() + " uid: " + h
                    .getOwnerUid());
            if (!h.isOwner()) {
                homeList.add(h);
            }
        }

        SmartHomeClient.getDeviceManager().updateDeviceList(homeList, new Callback<List<Device>>() {
            @Override
            public void onFailure(int code, String error) {
                Log.e(TAG, "updateDeviceList onFailure errorCode = " + code + ", errorInfo = " + error);

                List<Device> deviceList = SmartHomeClient.getDeviceManager().getDeviceList();
                if (deviceList.size() > 0) {
                    reorderDeviceList(getHomeList(), mHomeDataManager.getHomeOrderList(),
                            deviceList);
                    mSynchronizing.set(false);
                    notifySuccess();
                } else {
                    mSynchronizing.set(false);
                    notifyFailed(code, error);

                }

            }

            @Override
            public void onSuccess(List<Device> result) {
                Log.d(TAG, "updateDeviceList onSuccess onSuccess: deviceList size: " + result
                        .size());
                reorderDeviceList(getHomeList(), mHomeDataManager.getHomeOrderList(), result);
                // Cleared before callbacks run, so a callback may start a new sync at once.
                mSynchronizing.set(false);
                // Opens the throttle window checked in startSyncAllData.
                mSavedTs = System.currentTimeMillis();
                notifySuccess();
            }
        });
    }

    /**
     * Falls back to the first home when none was set, and to "" when there are no homes.
     */
    @Override
    public String getCurrentHomeId() {
        String homeId = "";
        if (mCurrentHome != null) {
            return mCurrentHome.getId();
        } else if (getHomeList().size() > 0) {
            homeId = getHomeList().get(0).getId();
        }
        return homeId;
    }

    /**
     * Same fallback as getCurrentHomeId, returning the raw name.
     */
    @Override
    public String getCurrentHomeName() {
        String homeName = "";
        if (mCurrentHome != null) {
            return mCurrentHome.getRawName();
        } else if (getHomeList().size() > 0) {
            homeName = getHomeList().get(0).getRawName();
        }
        return homeName;
    }

    /**
     * Resolves the home's own dids in order, dropping unknown ones and keeping repeats; a null
     * home or did list gives an empty list.
     */
    public List<Device> getDefaultRoomDeviceList(Home home) {
        List<Device> deviceList = new ArrayList<>();
        if (home == null || home.getDids() == null) {
            return deviceList;
        }
        List<String> dids = home.getDids();
        for (String did : dids) {
            Device deviceItem = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
            if (deviceItem == null) {
                continue;
            }

            deviceList.add(deviceItem);
        }

        return deviceList;
    }

    /**
     * Answers from the map built by the last rebuild, so it is null before the first sync and for
     * devices outside every home's common list.
     */
    @Override
    public Home getHomeByDid(String did) {
        if (TextUtils.isEmpty(did)) {
            return null;
        }
        return mDidToHomeMap.get(did);
    }

    /**
     * Searches the data manager's home list directly with TextUtils.equals; unlike getHomeById it
     * does not reject an empty id.
     */
    @Override
    public Home getHomeByHomeId(String homeId) {
        List<Home> homeList = mHomeDataManager.getHomeList();
        if (CollectionUtils.isEmpty(homeList)) {
            return null;
        }
        for (int i = 0; i < CollectionUtils.size(homeList); i++) {
            if (TextUtils.equals(homeList.get(i).getId(), homeId)) {
                return homeList.get(i);
            }
        }
        return null;
    }

    /**
     * Returns null for an empty id and skips null entries while matching.
     */
    @Override
    public Home getHomeById(String homeId) {
        List<Home> homeList = getHomeList();
        if (homeList == null || homeList.isEmpty() || TextUtils.isEmpty(homeId)) {
            return null;

        }

        for (int i = 0; i < homeList.size(); i++) {
            Home item = homeList.get(i);
            if (item != null && TextUtils.equals(item.getId(), homeId)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public Room getRoomByDid(String did) {
        if (TextUtils.isEmpty(did)) {
            return null;
        }
        return mDidToRoomMap.get(did);
    }

    /**
     * Picks a label in priority order: the share tag for a device that isShared but not
     * isHomeShared, then the mapped room's name, else the unassigned tag. An unknown did yields
     * "".
     */
    @Override
    public String getRoomNameByDid(String did) {
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        String roomName = "";
        if (device != null) {
            if (device.isShared() && !device.isHomeShared()) {
                roomName = SmartHomeClient.getAppContext().getResources()
                        .getString(R.string.tag_share);
            } else if (getRoomByDid(did) != null) {
                roomName = getRoomByDid(did).getName();
            } else {
                roomName = SmartHomeClient.getAppContext().getResources()
                        .getString(R.string.tag_unassign);
            }
        }
        return roomName;
    }

    /**
     * Requests a full sync by passing onlyDevice as false.
     */
    @Override
    public void startSyncAllData(SyncAllDataCallback cb) {
        startSyncAllData(false, cb);
    }

    /**
     * Not logged in fails at once with -1 and does not queue the callback. Within 3000 ms of the
     * last successful device sync, once any sync has succeeded, it answers success directly; e.g.
     * mSavedTs 10000 and now 12500 give span 2500. Otherwise the callback is queued, only the
     * caller that flips mSynchronizing starts the work, and the others are notified when it ends.
     */
    @Override
    public void startSyncAllData(boolean onlyDevice, SyncAllDataCallback cb) {
        if (!SmartHomeClient.getAccountClient().isLoggedIn()) {
            if (cb != null) {
                cb.onFailed(-1, "not login");
            }
            return;
        }
        long nowTs = System.currentTimeMillis();
        // Math.abs makes a clock moved far backwards count as a long gap instead of a negative
        // span that would always pass the test.
        long span = Math.abs(nowTs - mSavedTs);
        if (span < MIN_UPDATE_TIME && mHasSyncDataSuccess.get()) {
            Log.i("MICO_SUP_VELVAVIO", "Info: syncAllData return success direct, frequently");
            if (cb != null) {
                cb.onSuccess();
            }
            return;
        }

        // Queued before the in-flight check so a caller arriving mid-sync still hears the result;
        // equal callbacks are kept once.
        if (cb != null) {
            synchronized (mUpdateCallback) {
                if (!mUpdateCallback.contains(cb)) {
                    mUpdateCallback.add(cb);
                }
            }
        }
        if (mSynchronizing.getAndSet(true)) {
            return;
        }

        // With cached homes, onlyDevice skips the home fetch; with none, homes are fetched first
        // because startSyncDeviceList reads getHomeList.
        if (onlyDevice && getHomeList().size() > 0) {
            startSyncDeviceList();
        } else {

            mHomeDataManager.startSyncFromServer(new AsyncCallback<Void, Error>() {
                @Override
                public void onFailure(Error error) {
                    Log.e(TAG, "mHomeDataManager.startSyncFromServer onFailure: " + error.toString());
                    HomeClientManager.this.mSynchronizing.set(false);
                    notifyFailed(error.getCode(), error.getDetail());
                }

                @Override
                public void onSuccess(Void result) {
                    startSyncDeviceList();
                }
            });
        }
    }

    /**
     * Returns the live map, which each rebuild replaces rather than changes, so a caller holding
     * it keeps the earlier snapshot.
     */
    @Override
    public Map<String, HomeData> getAllHomeData() {
        return mHomeDataMap;
    }

    @Override
    public List<Home> getHomeList() {
        return mHomeDataManager.getHomeList();
    }

    @Override
    public Room getRoomByRoomId(String roomId) {
        return mRoomIdMap.get(roomId);
    }

    /**
     * Null restores the first-home fallback in getCurrentHomeId and getCurrentHomeName.
     */
    @Override
    public void setCurrentHome(Home home) {
        mCurrentHome = home;
    }

    /**
     * Home id to the stored common-device did order; a missing entry or the lone "-" makes
     * getCommonDevicesByHomeId sort by did instead.
     */
    private Map<String, List<String>> mOrderedDidMap = new HashMap<>();

    /**
     * Replaces the home's stored order and always returns true.
     */
    public boolean updateCommonUserDevices(String homeId, List<String> orders) {
        mOrderedDidMap.put(homeId, orders);
        return true;
    }
}
