/*
 * Singleton that watches connectivity broadcasts and tells registered listeners when the active
 * network meaningfully changes. The constructor registers a receiver seeded with the current
 * network. Each broadcast is handled on an IO thread, where the new type and Wi-Fi SSID are
 * compared with the last seen ones. Listeners are called while holding a lock on the listener
 * list, and any listener that throws is dropped. The class also exposes the tracked types and
 * direct queries of the active network.
 */
package com.xiaomi.smarthome.core.server.internal.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.smarthome.connect.utils.WifiUtils;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.library.common.threadpool.ThreadPoolManager;
import com.xiaomi.smarthome.library.common.util.InjectUtils;
import com.xiaomi.smarthome.library.log.LogType;
import com.xiaomi.smarthome.library.log.VelvaVioLog;

import java.util.ArrayList;
import java.util.List;

public class NetworkManager {
    /**
     * Sentinel for "no active network". The type getters also return it before any receiver
     * exists.
     */
    public static final int TYPE_NONE = -100;//网络断开

    /**
     * Guarded by synchronizing on the list itself in every method that reads or changes it.
     */
    List<NetworkListener> mNetworkListeners = new ArrayList<NetworkListener>();
    Context mAppContext;
    private static NetworkManager sInstance;
    private static Object mLock = new Object();
    private NetworkBroadcastReceiver mNetworkReceiver;

    /**
     * Both getInstance overloads share mLock. The context of whichever call creates the instance
     * is used; contexts passed later are ignored.
     */
    public static NetworkManager getInstance() {
        synchronized (mLock) {
            if (sInstance == null) {
                sInstance = new NetworkManager(VelvaVioEnvironment.getAppContext());
            }
        }
        return sInstance;
    }

    public static NetworkManager getInstance(Context appContext) {
        synchronized (mLock) {
            if (sInstance == null) {
                sInstance = new NetworkManager(appContext);
            }
        }
        return sInstance;
    }

    /**
     * Changes the context used by isNetActiveAndAvailable and isWifi. The receiver stays
     * registered on the context it was registered with in onStart.
     */
    public void setAppContext(Context context) {
        mAppContext = context;
    }

    /**
     * Creating the instance immediately starts listening, because onStart registers the receiver
     * here.
     */
    private NetworkManager(Context context) {
        mAppContext = context;
        onStart();
    }

    /**
     * Runs on the IO thread that handles the broadcast. When a listener throws, it is removed and
     * i is stepped back so the next one is not skipped: with [A, B, C] and B throwing at i=1, B is
     * removed, i becomes 0, and the loop then visits C at index 1.
     */
    private void onNetworkChanged() {
        synchronized (mNetworkListeners) {
            for (int i = 0; i < mNetworkListeners.size(); i++) {
                NetworkListener network = mNetworkListeners.get(i);
                try {
                    network.onNetworkChanged();
                } catch (Exception e) {
                    mNetworkListeners.remove(i);
                    i--;
                }
            }
        }
    }

    class NetworkBroadcastReceiver extends BroadcastReceiver {
        /**
         * Seeded by the constructor from the network active at registration, so the first
         * broadcast is compared against real state rather than TYPE_NONE.
         */
        private int lastType = TYPE_NONE;
        private int thisType = TYPE_NONE;
        private String lastSsid;

        public NetworkBroadcastReceiver(Context context) {
            NetworkInfo lastActiveNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (lastActiveNetwork == null) {
                lastType = TYPE_NONE;
            } else {
                lastType = lastActiveNetwork.getType();
                if (lastActiveNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = WifiUtils.getConnectionInfo(wifiManager);
                    lastSsid = wifiInfo == null ? null : wifiInfo.getSSID();
                }
            }
        }

        private int getLastType() {
            return this.lastType;
        }

        private int getThisType() {
            return this.thisType;
        }

        @Override
        public void onReceive(final Context voidContext, final Intent intent) {

            // Each broadcast becomes its own IO task, and all comparisons against the stored state
            // happen inside it.
            ThreadPoolManager.executeIoTask(() -> {
                ConnectivityManager connectivityManager = (ConnectivityManager) voidContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo;
                try {
                    activeNetInfo = connectivityManager.getActiveNetworkInfo();
                } catch (Exception e) {
                    // If the system service query throws, the broadcast is ignored and the stored
                    // state is left unchanged.
                    return;
                }
                String lastSSID;
                if (activeNetInfo != null) {
                    thisType = activeNetInfo.getType();
                    if (thisType != lastType) {
                        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            WifiManager wifiManager = (WifiManager) voidContext.getSystemService(Context.WIFI_SERVICE);
                            WifiInfo wifiInfo = wifiManager != null ? WifiUtils.getConnectionInfo(wifiManager) : null;
                            lastSSID = wifiInfo != null ? wifiInfo.getSSID() : null;
                            lastSsid = lastSSID;
                        } else {
                            lastSsid = null;
                        }

                        // On a type change, moving to any non-Wi-Fi type notifies only when coming
                        // from Wi-Fi or from no network. For example, Wi-Fi to mobile notifies,
                        // while mobile to another non-Wi-Fi type does not. Any change to Wi-Fi
                        // always notifies.
                        if (thisType != ConnectivityManager.TYPE_WIFI) {
                            if (lastType == ConnectivityManager.TYPE_WIFI || lastType == TYPE_NONE) {
                                onNetworkChanged();
                            }
                        } else {
                            onNetworkChanged();
                        }
                    } else {
                        // On the same type, Wi-Fi notifies when the SSID differs or either SSID is
                        // unknown: "home" to "office" notifies, "home" to "home" does not, and
                        // null to "home" does. The SSID is stored afterwards either way.
                        if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            WifiManager wifiManager = (WifiManager) voidContext.getSystemService(Context.WIFI_SERVICE);
                            WifiInfo wifiInfo = wifiManager != null ? WifiUtils.getConnectionInfo(wifiManager) : null;
                            lastSSID = wifiInfo != null ? wifiInfo.getSSID() : null;
                            if (lastSsid != null && lastSSID != null) {
                                if (!lastSSID.equals(lastSsid)) {
                                    onNetworkChanged();
                                }
                            } else {
                                onNetworkChanged();
                            }
                            lastSsid = lastSSID;
                        } else {
                            lastSsid = null;
                        }
                    }
                    // The type is recorded only after the checks above, since they compare the new
                    // type against the previous one.
                    lastType = thisType;
                } else {
                    // With no active network, listeners are notified only on the transition from a
                    // known type, so repeated disconnect broadcasts notify once.
                    thisType = TYPE_NONE;

                    if (lastType != TYPE_NONE) {
                        onNetworkChanged();
                    }
                    lastType = TYPE_NONE;
                }
            });
        }
    }

    public interface NetworkListener {
        void onNetworkChanged();
    }

    /**
     * @return -100 if there is no known network type
     */
    public int getLastNetworkType() {
        if (mNetworkReceiver != null) {
            return mNetworkReceiver.getLastType();
        }
        return TYPE_NONE;
    }

    /**
     * @return -100 if there is no known network type
     */
    public int getThisNetworkType() {
        if (mNetworkReceiver != null) {
            return mNetworkReceiver.getThisType();
        }
        return TYPE_NONE;
    }

    /**
     * Any exception from the system service is reported as no network.
     */
    public boolean isNetActiveAndAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) mAppContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetInfo != null && activeNetInfo.isAvailable();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unlike isNetActiveAndAvailable, this does not catch exceptions from the system service.
     */
    public boolean isWifi() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mAppContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Called by the constructor. Each call creates a new receiver seeded from the current network,
     * and that receiver is the one the type getters then read.
     */
    public void onStart() {
        mNetworkReceiver = new NetworkBroadcastReceiver(mAppContext);
        InjectUtils.registerReceiver(mAppContext, mNetworkReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Ignores null and any listener equal by equals() to one already registered, so a listener is
     * notified at most once per change.
     */
    public void registerListener(NetworkListener network) {
        if (network == null) {
            return;
        }
        synchronized (mNetworkListeners) {
            NetworkListener networ = null;
            int size = mNetworkListeners.size();
            for (int i = 0; i < size; i++) {
                try {
                    networ = mNetworkListeners.get(i);
                } catch (Exception e) {
                    VelvaVioLog.writeLogOnAll(LogType.GENERAL, "NetworkManager", "registerListener:" + e.getMessage());
                }
                if (networ == null) {
                    continue;
                }
                if (networ.equals(network)) {
                    return;
                }
            }
            mNetworkListeners.add(network);
        }
    }

    /**
     * Removes the first entry equal to the given listener; nothing happens if it is absent.
     */
    public void unregisterListener(NetworkListener network) {
        if (network == null) {
            return;
        }

        synchronized (mNetworkListeners) {
            mNetworkListeners.remove(network);
        }
    }
}
