/*
 * init records each device's pid and key list, replays any cached values to the interface, and
 * then calls subscribe. Every subscribe call replaces the current set: it stops the recorded
 * subscription ids, starts one subscription per did, and reschedules mRenewTask on the main
 * handler. Start replies and destroy() share this object's lock, so a reply that arrives after
 * destroy() is stopped instead of recorded.
 */
package com.xiaomi.smarthome.devicesubscribe;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.Error;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subscribes the props each device's interface names through DeviceSubscribeManager, hands the
 * pushed values to the interface on the main thread, and renews the subscriptions before they
 * expire until destroy().
 */
public class DevicePropSubscriber extends BaseDevicePropSubscriber {
    private static final int EXPIRE_MINUTES = 3;
    /**
     * 3 × 60000 − 30000 = 150000 ms, so the next subscribe starts 30 s before the three-minute
     * expiry passed to startSubscribe runs out.
     */
    private static final long RENEW_MILLS = EXPIRE_MINUTES * 60000L - 30000L;

    public interface DeviceSubscriberInterface {
        List<String> getSubscribePropName(String did);

        void onSubscribedValueChanged(String did, JSONArray values);

        /** Values known before the first push, each {key, value, time}; null when there are none. */
        JSONArray getDeviceCachedProp(String did);
    }

    /**
     * Main-looper handler that runs the renewals and delivers pushed values.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps did to device pid. init fills it, and the value goes out as the type of each start and
     * stop.
     */
    private final Map<String, Integer> mTypes = new HashMap<>();
    /**
     * Maps did to the subscription id from the latest successful start. It is touched only under
     * this object's lock.
     */
    private final Map<String, String> mSubIds = new HashMap<>();
    /**
     * The last map given to subscribe. Renewal resubscribes it, and unsubscribeAll reads each
     * did's keys from it.
     */
    private Map<String, ? extends Collection<String>> mSubscribeMap;
    private DeviceSubscriberInterface mInterface;
    private volatile boolean mDestroyed;
    /**
     * Runs on the main thread and resubscribes the same map, which first stops the current
     * subscriptions.
     */
    private final Runnable mRenewTask = new Runnable() {
        @Override
        public void run() {
            subscribe(mSubscribeMap);
        }
    };

    /**
     * Cached values are replayed synchronously on the caller's thread, before any network call.
     * Devices whose key list is null or empty are recorded only for the pid lookup.
     */
    public void init(List<Device> devices, DeviceSubscriberInterface subscriberInterface) {
        mInterface = subscriberInterface;
        Map<String, List<String>> subscribeMap = new HashMap<>();
        for (Device device : devices) {
            mTypes.put(device.did, device.pid);
            List<String> keys = subscriberInterface.getSubscribePropName(device.did);
            if (keys != null && !keys.isEmpty()) {
                subscribeMap.put(device.did, keys);
            }
            JSONArray cached = subscriberInterface.getDeviceCachedProp(device.did);
            if (cached != null) {
                subscriberInterface.onSubscribedValueChanged(device.did, cached);
            }
        }
        // Called even when the map is empty, so the renewal timer still starts.
        subscribe(subscribeMap);
    }

    @Override
    public synchronized void subscribe(Map<String, ? extends Collection<String>> subscribeMap) {
        if (mDestroyed) {
            return;
        }
        // Must run before mSubscribeMap is replaced, because unsubscribeAll looks up each did's
        // keys in the old map.
        unsubscribeAll();
        mSubscribeMap = subscribeMap;
        for (Map.Entry<String, ? extends Collection<String>> entry : subscribeMap.entrySet()) {
            final String did = entry.getKey();
            // A copy, so the same keys are sent at start and at stop even if the caller's
            // collection changes later.
            final List<String> keys = new ArrayList<>(entry.getValue());
            DeviceSubscribeManager.getInstance().startSubscribe(did, type(did), keys, EXPIRE_MINUTES, new SubscribeCallback() {
                @Override
                public void onSuccess(String subId) {
                    synchronized (DevicePropSubscriber.this) {
                        // The start reply can come after destroy(). In that case the new
                        // subscription is stopped at once, because nothing else would stop it.
                        if (mDestroyed) {
                            DeviceSubscribeManager.getInstance().stopSubscribe(did, type(did), keys, subId, null);
                        } else {
                            mSubIds.put(did, subId);
                        }
                    }
                }

                @Override
                public void onFailure(Error error) {
                }

                @Override
                public void onReceive(final String did, String model, final JSONArray prop) {
                    // Posting moves the push to the main thread. The destroyed check runs there,
                    // so nothing is delivered after destroy().
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!mDestroyed && mInterface != null) {
                                mInterface.onSubscribedValueChanged(did, prop);
                            }
                        }
                    });
                }
            });
        }
        // Removing first leaves a single pending renewal, even when subscribe is called from
        // outside between renewals.
        mHandler.removeCallbacks(mRenewTask);
        mHandler.postDelayed(mRenewTask, RENEW_MILLS);
    }

    @Override
    public synchronized void destroy() {
        mDestroyed = true;
        // The null token drops the pending renewal and any pushed values still queued for
        // delivery.
        mHandler.removeCallbacksAndMessages(null);
        unsubscribeAll();
    }

    public boolean hasDestroyed() {
        return mDestroyed;
    }

    private void unsubscribeAll() {
        for (Map.Entry<String, String> entry : mSubIds.entrySet()) {
            String did = entry.getKey();
            Collection<String> keys = mSubscribeMap == null ? null : mSubscribeMap.get(did);
            // A did that has no keys in the map is stopped with an empty key list.
            DeviceSubscribeManager.getInstance().stopSubscribe(did, type(did), keys == null ? new ArrayList<String>() : new ArrayList<>(keys), entry.getValue(), null);
        }
        mSubIds.clear();
    }

    private int type(String did) {
        Integer type = mTypes.get(did);
        // An unknown did gives 0 rather than unboxing null.
        return type == null ? 0 : type;
    }
}
