/*
 * Process-wide singleton that turns start and stop requests into POSTs sent with the network
 * client's RC4 crypto option. It also keeps a local table from subscription id to callback and
 * expiry time. startSubscribe adds an entry only after the reply supplies a subid, and
 * stopSubscribe removes it before the request goes out. onReceivePush routes each push through
 * that table and drops entries whose time has passed.
 */
package com.xiaomi.smarthome.devicesubscribe;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.frame.JsonParser;
import com.xiaomi.smarthome.framework.push.PushManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subscriptions to device props at the cloud. The cloud pushes the changes of a subscribed device's
 * props to this TV's push id until the subscription expires (after the given minutes) or is
 * stopped; each push names its subscription id (DevicePushListener) and goes to that
 * subscription's callback.
 */
public class DeviceSubscribeManager {
    private static final String PATH_SUBSCRIBE = "/v2/push/subscribe";
    private static final String PATH_UNSUBSCRIBE = "/v2/push/unsubscribe";
    /**
     * volatile, so the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile DeviceSubscribeManager sInstance;

    /**
     * Maps subId to its callback and expiry. It is synchronized because network replies write it
     * and onReceivePush reads it.
     */
    private final Map<String, Subscription> mSubscriptions = Collections.synchronizedMap(new HashMap<String, Subscription>());

    private static class Subscription {
        final SubscribeCallback callback;
        /**
         * Absolute deadline in milliseconds on the System.currentTimeMillis() clock.
         */
        final long expiresAt;

        Subscription(SubscribeCallback callback, long expiresAt) {
            this.callback = callback;
            this.expiresAt = expiresAt;
        }
    }

    private DeviceSubscribeManager() {
    }

    public static DeviceSubscribeManager getInstance() {
        if (sInstance == null) {
            synchronized (DeviceSubscribeManager.class) {
                if (sInstance == null) {
                    sInstance = new DeviceSubscribeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Subscribes the props (keys such as "prop.power") of the device for expire minutes.
     */
    public void startSubscribe(String did, int type, List<String> keys, final int expire, final SubscribeCallback callback) {
        send(PATH_SUBSCRIBE, did, type, keys, "expire", expire, new AsyncCallback<JSONObject, Error>() {
            @Override
            public void onSuccess(JSONObject result) {
                String subId = result.optString("subid");
                // The entry is recorded before the caller's onSuccess runs, so a push that arrives
                // right after is already routed. For example, expire 3 gives now + 180000 ms; the
                // long literal keeps the product from overflowing int.
                mSubscriptions.put(subId, new Subscription(callback, System.currentTimeMillis() + expire * 60000L));
                if (callback != null) {
                    callback.onSuccess(subId);
                }
            }

            @Override
            public void onFailure(Error error) {
                // Nothing is recorded on failure; only the caller learns of it.
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Ends the subscription at once here, and at the cloud.
     */
    public void stopSubscribe(String did, int type, List<String> keys, String subId, final AsyncCallback<Void, Error> callback) {
        // Removed before the request, so pushes stop reaching the callback even if the unsubscribe
        // call is slow or fails.
        mSubscriptions.remove(subId);
        send(PATH_UNSUBSCRIBE, did, type, keys, "subid", subId, new AsyncCallback<JSONObject, Error>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (callback != null) {
                    // The reply body is ignored, and success is reported with a null value.
                    callback.sendSuccessMessage(null);
                }
            }

            @Override
            public void onFailure(Error error) {
                if (callback != null) {
                    callback.sendFailureMessage(error);
                }
            }
        });
    }

    /**
     * A push for subscription subId; pushes for unknown or expired subscriptions are dropped.
     */
    public void onReceivePush(String subId, String did, String model, JSONArray attrs) {
        Subscription subscription = mSubscriptions.get(subId);
        // Expiry is checked only when a push arrives. A push at exactly expiresAt is still
        // delivered, because the test is strict.
        if (subscription != null && subscription.expiresAt < System.currentTimeMillis()) {
            mSubscriptions.remove(subId);
            subscription = null;
        }
        if (subscription != null && subscription.callback != null) {
            subscription.callback.onReceive(did, model, attrs);
        }
    }

    private void send(String path, String did, int type, List<String> keys, String name, Object value, AsyncCallback<JSONObject, Error> callback) {
        // The body holds did, type, keys, the one extra name/value pair (expire or subid) and this
        // device's push id.
        JSONObject data = new JSONObject();
        try {
            data.put("did", did).put("type", type).put("keys", new JSONArray(keys)).put(name, value)
                    .put("regid", PushManager.getInstance().getPushId());
        } catch (JSONException e) {
            // Turns JSONException into an unchecked exception, so callers of send need not handle
            // it.
            throw new IllegalStateException(e);
        }
        // The JSON text is passed as the single "data" entry of the request's queries.
        NetRequest request = new NetRequest.Builder().method("POST").path(path)
                .addQueries(Collections.singletonList(new KeyValuePair("data", data.toString()))).build();
        // This identity JsonParser passes the reply object to the callback unchanged.
        SmartHomeClient.getNetworkClient().sendSmartHomeRequest(SmartHomeClient.getAppContext(), request, new JsonParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject result) {
                return result;
            }
        }, Crypto.RC4, callback);
    }
}
