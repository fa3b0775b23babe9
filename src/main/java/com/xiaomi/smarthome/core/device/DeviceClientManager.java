/*
 * Keeps an in-memory list of devices and a map of them keyed by did, filled first from a disk
 * cache and then replaced by downloads from the server. The constructor starts a dedicated handler
 * thread and loads the cache on an IO pool. updateDeviceList queues the caller's callback and
 * waits until the cache load has finished. It then downloads the lists, refreshes the plugin
 * config with every model seen, and rebuilds the list through processResult on the handler thread.
 * Overlapping update requests share one download: their callbacks collect in mUpdateCallbackList
 * and are all answered and cleared together.
 */
package com.xiaomi.smarthome.core.device;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.api.IDeviceClientApi;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.device.api.DeviceListApi;
import com.xiaomi.smarthome.core.entity.net.NetError;
import com.xiaomi.smarthome.core.server.internal.NetCallback;
import com.xiaomi.smarthome.core.server.internal.NetHandle;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.homeroom.model.Home;
import com.xiaomi.smarthome.library.common.threadpool.ThreadPoolManager;
import com.xiaomi.smarthome.library.safejson.JSONObjectSafe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceClientManager implements IDeviceClientApi {
    private static final String TAG = "DeviceManager";
    private HandlerThread mHandleThread;
    private Handler mHandler;

    /**
     * Returns the first device in mDeviceList whose model equals the argument, or null for an
     * empty model or when nothing matches.
     */
    @Override
    public synchronized Device getDeviceName(String model) {
        if (TextUtils.isEmpty(model)) {
            return null;
        }
        for (Device device : mDeviceList) {
            if (model.equals(device.getModel())) {
                return device;
            }
        }
        return null;
    }

    /**
     * Handle of the request in flight, kept so clear() can cancel it; only clear() sets it back to
     * null.
     */
    private NetHandle mDownloadingHandle = null;

    /**
     * Set when an update starts and cleared on the handler thread after its callbacks are
     * answered; while set, updateDeviceList only queues the caller's callback.
     */
    private boolean mIsUpdating = false;

    /**
     * Callbacks waiting for the current update, guarded by their own monitor; the notify methods
     * copy and empty the list under that monitor, then call the callbacks outside it.
     */
    private final List<Callback> mUpdateCallbackList = new ArrayList<>();

    private static volatile DeviceClientManager sInstance;

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * check inside the lock keeps two racing first callers from each building an instance, thread
     * and cache read.
     */
    public static DeviceClientManager getInstance() {
        if (sInstance == null) {
            synchronized (DeviceClientManager.class) {
                if (sInstance == null) {
                    sInstance = new DeviceClientManager();
                }
            }
        }
        return sInstance;
    }

    private DeviceClientManager() {
        // Result processing and notification are all posted to this single thread, so they run one
        // at a time in post order.
        mHandleThread = new HandlerThread("DeviceManager-Thread");
        mHandleThread.start();
        mHandler = new Handler(mHandleThread.getLooper());
        // Until the IO task sets mIsDeviceCacheReady, downloads wait in isDeviceCacheReady.
        readDeviceCache();
    }

    /**
     * Every waiting callback gets code -1 and an empty message, and the list is emptied so the
     * next update starts with a fresh set.
     */
    private void notifyUpdateFailed() {
        List<Callback> callbacks;
        synchronized (mUpdateCallbackList) {
            callbacks = new ArrayList<>(mUpdateCallbackList);
            mUpdateCallbackList.clear();
        }
        for (Callback callback : callbacks) {
            callback.onFailure(-1, "");
        }
    }

    /**
     * Each callback receives its own copy of mDeviceList, so a caller changing its list affects
     * neither other callers nor the manager.
     */
    private void notifyUpdateSuccess() {
        List<Callback> callbacks;
        synchronized (mUpdateCallbackList) {
            callbacks = new ArrayList<>(mUpdateCallbackList);
            mUpdateCallbackList.clear();
        }
        for (Callback callback : callbacks) {
            callback.onSuccess(new ArrayList<>(mDeviceList));
        }

        // After the callbacks, a local broadcast with no extras tells receivers in this process
        // that the list changed.
        Intent intent = new Intent();
        intent.setAction("com.xiaomi.smarthome.ACTION_INTERNAL_DEVICE_UPDATE");
        LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Sends the three query flags along with the given homes and keeps the returned handle for
     * cancellation.
     */
    private void downloadDeviceList(final List<Home> shareHomes) {
        JSONObject deviceQureyJson = new JSONObject();

        try {
            deviceQureyJson.put("getVirtualModel", false);
            deviceQureyJson.put("getHuamiDevices", 1);
            deviceQureyJson.put("get_split_device", true);
        } catch (JSONException e) {
        }

        mDownloadingHandle = new DeviceListApi()
                .updateAllDeviceList(shareHomes, deviceQureyJson,
                        new NetCallback<DeviceListApi.AllDeviceData, NetError>() {
                            // Before any filtering, collects each distinct model across bound,
                            // shared-home and local devices; for example, bound [a, b] and local
                            // [b, c] give [a, b, c].
                            @Override
                            public void onSuccess(final DeviceListApi.AllDeviceData result) {
                                Log.d(TAG, "downloadDeviceList success");
                                List<String> modelList = new ArrayList<>();
                                ArrayList<Device> deviceList = result.bind;
                                if (deviceList != null && deviceList.size() > 0) {
                                    for (Device device : result.bind) {
                                        if (!modelList.contains(device.model)) {
                                            modelList.add(device.model);
                                        }
                                    }
                                }

                                Map<String, List<Device>> shareHomeDevices = result.sharedHomeDevices;
                                if (null != shareHomeDevices) {

                                    // The shared-home map is replaced here on the network
                                    // callback's thread, ahead of processResult storing it again.
                                    mSharedHomeDevices = shareHomeDevices;

                                    for (Map.Entry<String, List<Device>> entry : result.sharedHomeDevices.entrySet()) {
                                        // The cast expects ArrayList values; any other List
                                        // implementation would throw ClassCastException.
                                        List<Device> deviceList2 = (ArrayList<Device>) entry.getValue();
                                        if (deviceList2 != null && deviceList2.size() > 0) {
                                            for (Device device2 : deviceList2) {
                                                if (!modelList.contains(device2.model)) {
                                                    modelList.add(device2.model);
                                                }
                                            }
                                        }
                                    }

                                }

                                ArrayList<Device> localDeviceList = result.local;
                                if (localDeviceList != null && localDeviceList.size() > 0) {
                                    for (Device device1 : result.local) {
                                        if (!modelList.contains(device1.model)) {
                                            modelList.add(device1.model);
                                        }
                                    }
                                }

                                // Both outcomes of the config refresh lead to the same processing,
                                // so a failed refresh does not fail the update; isSupportModel
                                // then decides with whatever config is present.
                                SmartHomeClient.getPluginConfig().updatePluginConfig(modelList, new Callback<Void>() {
                                    @Override
                                    public void onSuccess(Void unused) {
                                        // mIsUpdating is cleared last, after every queued callback
                                        // has been answered.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (processResult(result)) {
                                                    notifyUpdateSuccess();
                                                } else {
                                                    notifyUpdateFailed();
                                                }
                                                mIsUpdating = false;
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(int errorCode, String errorInfo) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (processResult(result)) {
                                                    notifyUpdateSuccess();
                                                } else {
                                                    notifyUpdateFailed();
                                                }
                                                mIsUpdating = false;
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onCache(DeviceListApi.AllDeviceData result) {
                            }

                            // On network failure the plugin config step is skipped and every
                            // waiting callback is failed on the handler thread.
                            @Override
                            public void onFailure(NetError error) {
                                LogUtil.d(TAG, "downloadDeviceList failed");
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyUpdateFailed();
                                        mIsUpdating = false;
                                    }
                                });
                            }
                        });
    }

    /**
     * Removes devices listed as group members. A device's extra info may hold
     * member_list.member_ship, whose keys are member dids. Keys are collected only from devices
     * whose comFlag lacks bit 0x20. For example, comFlag 0x21 contributes nothing, while 0x01
     * listing A and B removes A and B. Remaining devices keep their order.
     */
    private List<Device> lightGroupProcessor(List<Device> preDeviceList) {
        LogUtil.d(TAG, "deviceList pre size: " + preDeviceList.size());
        List<Device> postDeviceList = new ArrayList<>();
        List<String> deviceList = new ArrayList<>();
        for (Device bean : preDeviceList) {
            // If parsing throws, that device adds no members but is still kept by the second pass.
            try {
                String extra = bean.getExtraInfo();
                if (extra != null) {
                    JSONObject extraObj = new JSONObjectSafe(extra);
                    JSONObject memberJson = extraObj.optJSONObject("member_list");
                    if (memberJson != null) {
                        JSONObject member_ship = memberJson.optJSONObject("member_ship");
                        if (member_ship != null) {
                            boolean isLightGroupDevice = (bean.comFlag & 0x20) == 0x20 ? true : false;
                            Iterator<String> keys = member_ship.keys();
                            while (keys.hasNext()) {
                                String did = keys.next();
                                if (!isLightGroupDevice && !deviceList.contains(did)) {
                                    deviceList.add(did);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The second pass runs after all member dids are known, so a member listed before its
        // group is still removed.
        for (Device bean2 : preDeviceList) {
            if (!deviceList.contains(bean2.getDid())) {
                postDeviceList.add(bean2);
            }
        }
        LogUtil.d(TAG, "deviceList post size: " + postDeviceList.size());
        return postDeviceList;
    }

    /**
     * Appends devices that pass every filter to both mDeviceList and mDeviceMap without clearing
     * them first. A did seen twice is listed twice, but the map keeps the later device.
     */
    private synchronized void parseDeviceList(ArrayList<Device> deviceListJson) {
        for (int i = 0; i < deviceListJson.size(); i++) {
            Device bean = deviceListJson.get(i);
            if (TextUtils.isEmpty(bean.getDid())) {
                continue;
            }

            // Hidden devices survive the next check only when they have a parent id and pid 19.
            boolean miot = !TextUtils.isEmpty(bean.getParentId()) && bean.getPid() == 19;

            if (bean.isHideMainList() && !miot) {
                continue;
            }

            // 过滤掉未绑定的路由器
            if (bean.getModel().startsWith("xiaomi.router") && !bean.isBinded()) {
                continue;
            }

            if (!SmartHomeClient.getPluginConfig().isSupportModel(bean.getModel())) {
                Log.e(TAG, "don't support did(" + bean.did + "), model(" + bean.getModel() + ")");
                continue;
            }

            mDeviceList.add(bean);
            mDeviceMap.put(bean.getDid(), bean);
        }
    }

    /**
     * Adds all given devices to both list and map with none of the filtering done by
     * parseDeviceList.
     */
    private synchronized void parseVirtualDeviceList(ArrayList<Device> deviceListJson) {
        mDeviceList.addAll(deviceListJson);
        for (Device bean : deviceListJson) {
            mDeviceMap.put(bean.getDid(), bean);
        }
    }

    /**
     * Rebuilds from empty in the order bound, shared homes, local, then drops group members and
     * saves the list and shared-home map to disk. It returns true in every case.
     */
    private synchronized boolean processResult(DeviceListApi.AllDeviceData data) {
        mDeviceList.clear();
        mDeviceMap.clear();
        //解析设备列表
        parseDeviceList(data.bind);

        //解析分享设备列表
        Map<String, List<Device>> shareHomeDevices = data.sharedHomeDevices;
        if (null != shareHomeDevices) {
            mSharedHomeDevices = shareHomeDevices;
            for (Map.Entry<String, List<Device>> entry : shareHomeDevices.entrySet()) {
                parseDeviceList((ArrayList<Device>) entry.getValue());
            }
        }

        // 解析本地加入的设备
        parseDeviceList(data.local);
        // lightGroupProcessor returns a new list, while mDeviceMap is left unfiltered, so
        // getDeviceByDid still finds members removed from the list.
        mDeviceList = lightGroupProcessor(mDeviceList);
        LogUtil.d("jcj14", "mDeviceList size: " + mDeviceList.size());
        mDeviceCache.saveDeviceCache(mDeviceList, mSharedHomeDevices);
        return true;
    }

    /**
     * The reference itself is swapped by processResult and readDeviceCache, not only cleared.
     */
    private List<Device> mDeviceList = new ArrayList<Device>();
    private HashMap<String, Device> mDeviceMap = new HashMap<String, Device>();
    //家庭分享列表
    private Map<String, List<Device>> mSharedHomeDevices = new ConcurrentHashMap<String, List<Device>>();
    private DeviceCache mDeviceCache = new DeviceCache();

    /**
     * Set once by the cache-loading task and never reset; while false, isDeviceCacheReady queues
     * callbacks instead of running them.
     */
    private volatile boolean mIsDeviceCacheReady = false;
    private final List<DeviceCacheReadyCallback> mDeviceCacheReadyCallbackList = new ArrayList<>();

    /**
     * Cancellation is posted, so it runs after any result processing already queued. The list, map
     * and flag are cleared at once, while queued update callbacks and the shared-home map are left
     * as they are.
     */
    @Override
    public synchronized void clear() {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mDownloadingHandle != null) {
                        mDownloadingHandle.cancel();
                        mDownloadingHandle = null;
                    }
                }
            });
            mDeviceList.clear();
            mDeviceMap.clear();
            mIsUpdating = false;
        } catch (Exception e) {

        }
    }

    /**
     * The copy is taken under the lock, so callers can iterate it while later rebuilds run.
     */
    @Override
    public synchronized ArrayList<Device> getDeviceList() {
        return new ArrayList<>(mDeviceList);
    }

    /**
     * Returns the live map rather than a copy; updates replace it wholesale, so a held reference
     * can go stale.
     */
    @Override
    public Map<String, List<Device>> getSharedHomeDevices() {
        return mSharedHomeDevices;
    }

    /**
     * Returns null for an empty did, an empty map or an unknown did.
     */
    @Override
    public synchronized Device getDeviceByDid(String did) {
        if (TextUtils.isEmpty(did)) {
            return null;
        }
        if (mDeviceMap != null && mDeviceMap.size() > 0) {
            return mDeviceMap.get(did);
        } else {
            return null;
        }
    }

    /**
     * Keeps devices shared individually, leaving out those shared through a home.
     */
    @Override
    public synchronized ArrayList<Device> getShareDeviceList() {
        ArrayList<Device> myShareDevice = new ArrayList<>();
        for (Device device : mDeviceList) {
            if (device.isShared() && !device.isHomeShared()) {
                myShareDevice.add(device);
            }
        }
        return myShareDevice;
    }

    /**
     * Gives false for an empty or unknown did; it looks up the map, so group members filtered from
     * the list still answer.
     */
    @Override
    public boolean isSharedDevice(String did) {
        if (TextUtils.isEmpty(did)) {
            return false;
        }
        Device device = getDeviceByDid(did);
        if (device == null) {
            return false;
        }
        return device.isShared();
    }

    @Override
    public boolean isHomeSharedDevice(String did) {
        if (TextUtils.isEmpty(did)) {
            return false;
        }
        Device device = getDeviceByDid(did);
        if (device == null) {
            return false;
        }
        return device.isHomeShared();
    }

    /**
     * The callback is queued before the flag check, so callers arriving mid-update get that
     * update's result; the same callback object is queued only once.
     */
    @Override
    public void updateDeviceList(final List<Home> shareHomes,
                                 final Callback<List<Device>> callback) {
        LogUtil.d(TAG, "updateDeviceList mIsUpdating = " + mIsUpdating);
        synchronized (mUpdateCallbackList) {
            if (!mUpdateCallbackList.contains(callback)) {
                mUpdateCallbackList.add(callback);
            }
        }

        if (mIsUpdating) {
            return;
        }
        mIsUpdating = true;

        // Waiting for the cache load keeps the cache read from landing after a downloaded result.
        isDeviceCacheReady(new DeviceCacheReadyCallback() {
            @Override
            public void onReady() {
                downloadDeviceList(shareHomes);
            }
        });
    }

    /**
     * Runs the callback at once on the calling thread if the cache is loaded; otherwise it queues
     * it for the IO task. A null callback is ignored. The flag is read and the callback queued
     * under the lock the IO task holds while draining, so a callback cannot be queued after the
     * drain and never run.
     */
    @Override
    public void isDeviceCacheReady(DeviceCacheReadyCallback callback) {
        if (callback != null) {
            boolean ready;
            synchronized (mDeviceCacheReadyCallbackList) {
                ready = mIsDeviceCacheReady;
                if (!ready && !mDeviceCacheReadyCallbackList.contains(callback)) {
                    mDeviceCacheReadyCallbackList.add(callback);
                }
            }
            if (ready) {
                callback.onReady();
            }
        }
    }

    /**
     * Loads saved data only when logged in, both in-memory collections are still empty, and both
     * cache reads returned non-null. The ready flag is set and queued callbacks run whether or not
     * anything was loaded.
     */
    private void readDeviceCache() {
        ThreadPoolManager.executeIoTask(new Runnable() {
            @Override
            public void run() {
                if (!SmartHomeClient.getAccountClient().isLoggedIn()) {
                } else {
                    List<Device> deviceList = mDeviceCache.readDeviceListCache();
                    Map<String, List<Device>> shareHomeDevices = mDeviceCache.readSharedHomeDeviceCache();
                    if (mDeviceList.isEmpty() && mSharedHomeDevices.isEmpty() && deviceList != null && shareHomeDevices != null) {

                        mDeviceList = deviceList;
                        mSharedHomeDevices = shareHomeDevices;

                        for (Device device : mDeviceList) {
                            mDeviceMap.put(device.getDid(), device);
                        }
                    }
                }
                mIsDeviceCacheReady = true;
                synchronized (mDeviceCacheReadyCallbackList) {
                    for (DeviceCacheReadyCallback deviceCacheReadyCallback : mDeviceCacheReadyCallbackList) {
                        deviceCacheReadyCallback.onReady();
                    }
                    mDeviceCacheReadyCallbackList.clear();
                }
            }
        });
    }
}
