/*
 * Process-wide singleton that sends device refresh events to registered IClientDeviceListener
 * objects and forwards device lookups to SmartHomeClient's device manager. Building the instance
 * registers a local-broadcast receiver, so SmartHomeClient's app context must be available by the
 * first getInstance call. An internal device-update broadcast reaches each non-null listener as
 * onRefreshClientDeviceSuccess with UPDATE_DEVICE_DATA_READY. refreshDevice and refreshDeviceAll
 * send onRefreshClientDeviceChanged with UPDATE_DEVICE_REFRESH. Registration, removal and every
 * dispatch loop lock the listener list itself, so these steps never overlap across threads.
 */
package com.xiaomi.smarthome.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.framework.log.LogUtilGrey;

import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SmartHomeDeviceManager {
    public static final String PARAM_DID = "param_did";
    private static final String TAG = "SmartHomeDeviceManager";
    /**
     * Update-type codes passed to listeners; the receiver sends the literal 3 and the refresh
     * methods send 2.
     */
    public static final int UPDATE_DEVICE_DATA_READY = 3;
    public static final int UPDATE_DEVICE_REFRESH = 2;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile SmartHomeDeviceManager sInstance;
    private List<IClientDeviceListener> mClientDeviceListeners = new ArrayList<>();
    private BroadcastReceiver mDeviceUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.xiaomi.smarthome.ACTION_INTERNAL_DEVICE_UPDATE")) {
                // Callbacks run while this lock is held; because the lock is reentrant, a callback
                // that unregisters on this thread shrinks the list mid-loop, and the index loop
                // then skips the next listener instead of throwing.
                synchronized (SmartHomeDeviceManager.this.mClientDeviceListeners) {
                    for (int i = 0; i < SmartHomeDeviceManager.this.mClientDeviceListeners.size(); i++) {
                        IClientDeviceListener iClientDeviceListener = SmartHomeDeviceManager.this.mClientDeviceListeners.get(i);
                        if (iClientDeviceListener != null) {
                            iClientDeviceListener.onRefreshClientDeviceSuccess(3);
                        }
                    }
                }
            }
        }
    };

    public interface IClientDeviceListener {
        void onRefreshClientDeviceChanged(int updateType, Device device);

        void onRefreshClientDeviceFailed(int updateType);

        void onRefreshClientDeviceSuccess(int updateType);
    }

    private SmartHomeDeviceManager() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.xiaomi.smarthome.ACTION_INTERNAL_DEVICE_UPDATE");
        // Only broadcasts sent through LocalBroadcastManager in this process reach the receiver,
        // and it is registered once, when the singleton is built.
        LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).registerReceiver(this.mDeviceUpdateReceiver, intentFilter);
    }

    public static SmartHomeDeviceManager getInstance() {
        if (sInstance == null) {
            synchronized (SmartHomeDeviceManager.class) {
                if (sInstance == null) {
                    sInstance = new SmartHomeDeviceManager();
                }
            }
        }
        return sInstance;
    }

    public void refreshDevice(Device device) {
        if (device == null) {
            return;
        }
        LogUtilGrey.log(TAG, "refreshDevice: name = " + device.name + ", did = " + device.did + ", model = " + device.model + ", mac = " + device.getMac());
        synchronized (this.mClientDeviceListeners) {
            for (int i = 0; i < this.mClientDeviceListeners.size(); i++) {
                IClientDeviceListener iClientDeviceListener = this.mClientDeviceListeners.get(i);
                if (iClientDeviceListener != null) {
                    // Listeners get the changed device itself, with update type 2.
                    iClientDeviceListener.onRefreshClientDeviceChanged(2, device);
                }
            }
        }
    }

    public void refreshDeviceAll() {
        LogUtilGrey.log(TAG, "refreshDeviceAll");
        synchronized (this.mClientDeviceListeners) {
            for (int i = 0; i < this.mClientDeviceListeners.size(); i++) {
                IClientDeviceListener iClientDeviceListener = this.mClientDeviceListeners.get(i);
                if (iClientDeviceListener != null) {
                    // A null device stands for "all devices changed", so listeners must accept
                    // null here.
                    iClientDeviceListener.onRefreshClientDeviceChanged(2, null);
                }
            }
        }
    }

    public void registerClientDeviceListener(IClientDeviceListener iClientDeviceListener) {
        synchronized (this.mClientDeviceListeners) {
            // The contains check uses equals, so an equal listener is not added twice; registering
            // null is allowed, and the dispatch loops skip it.
            if (!this.mClientDeviceListeners.contains(iClientDeviceListener)) {
                this.mClientDeviceListeners.add(iClientDeviceListener);
            }
        }
    }

    public void unregisterClientDeviceListener(IClientDeviceListener iClientDeviceListener) {
        synchronized (this.mClientDeviceListeners) {
            this.mClientDeviceListeners.remove(iClientDeviceListener);
        }
    }

    public static boolean checkIsSharedDevice(Device device) {
        if (device == null) {
            return false;
        }
        return device.isShared();
    }

    public void forceUpdateDeviceByCache() {
        // The null first argument and the empty callback mean the refreshed list and any error
        // code are discarded here.
        SmartHomeClient.getDeviceManager().updateDeviceList(null, new Callback<List<Device>>() {
            @Override
            public void onSuccess(List<Device> list) {
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {
            }
        });
    }

    public List<Device> getAllDevices() {
        return SmartHomeClient.getDeviceManager().getDeviceList();
    }

    public Device getDeviceByDid(String did) {
        return SmartHomeClient.getDeviceManager().getDeviceByDid(did);
    }

    /**
     * Delegates straight to getDeviceByDid, so it finds a sub-device only if that lookup already
     * returns one.
     */
    public Device getDeviceOrSubDeviceByDid(String did) {
        return getDeviceByDid(did);
    }
}
