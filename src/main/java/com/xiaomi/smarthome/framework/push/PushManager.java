/*
 * Keeps one push registration per process. registerPushService gets the push id from MiPushClient.
 * registerPushId then posts that id with the TV's device id to the cloud bind endpoint and, on
 * success, records the pair in private SharedPreferences; later calls compare against this record
 * to skip binding again. unregisterPushId posts the recorded pair to the unbind endpoint, and
 * clearRegedPushIDAndDeviceID erases the record. Incoming pass-through messages go down a listener
 * chain that begins with DevicePushListener.
 */
package com.xiaomi.smarthome.framework.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.AsyncHandle;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.frame.JsonParser;
import com.xiaomi.smarthome.framework.push.listener.DevicePushListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This TV's push registration: the push service's id for the app, and its binding to the signed-in
 * account in the cloud (so the cloud pushes that account's device events here). The push id and
 * device id bound last are kept until they are unbound or cleared.
 */
public class PushManager {
    private static final String TAG = "PushManager";
    private static final String PREFS = "push_manager";
    private static final String KEY_REGED_PUSH_ID = "reged_push_id";
    private static final String KEY_REGED_DEVICE_ID = "reged_device_id";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile PushManager sInstance;

    private final Context mContext;
    /**
     * Copy-on-write, so onReceiveMessage can iterate without locking while the list changes.
     * DevicePushListener, added in the constructor, is first in line.
     */
    private final List<PushListener> mListeners = new CopyOnWriteArrayList<>();

    private PushManager() {
        // Taken once from SmartHomeClient. prefs() and every network request use it.
        mContext = SmartHomeClient.getAppContext();
        mListeners.add(DevicePushListener.getInstance());
    }

    public static PushManager getInstance() {
        if (sInstance == null) {
            synchronized (PushManager.class) {
                if (sInstance == null) {
                    sInstance = new PushManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Registers the app with the push service, then binds the id when someone is signed in.
     */
    public void registerPushService() {
        MiPushClient.registerPush(mContext, SmartHomeClient.getAppId(), SmartHomeClient.getAppKey());
        registerPushId();
    }

    /**
     * The push service's id for the app, null before registerPushService.
     */
    public String getPushId() {
        return MiPushClient.getRegId(mContext);
    }

    /**
     * Binds the push id and this TV's device id to the signed-in account, unless that pair is
     * bound already; nothing happens without a push id or an account.
     */
    public void registerPushId() {
        final String pushId = getPushId();
        // With no push id or no signed-in account there is nothing to bind, and the method returns
        // silently. A later call, for example after sign-in, does the bind.
        if (TextUtils.isEmpty(pushId) || !SmartHomeClient.getAccountClient().isLoggedIn()) {
            return;
        }
        final String deviceId = SmartHomeClient.getIotDeviceInfo().getDeviceId();
        // Skips only when both values match the stored pair. Stored ("a","d1") against current
        // ("a","d2") still binds, because the device id changed. TextUtils.equals lets a null
        // device id match a missing record.
        if (pushId.equals(prefs().getString(KEY_REGED_PUSH_ID, null))
                && TextUtils.equals(deviceId, prefs().getString(KEY_REGED_DEVICE_ID, null))) {
            return;
        }
        // The pair is recorded only on success. A failed bind leaves the old record in place, and
        // the next call tries again.
        send("/v2/push/bind_regid", pushId, deviceId, new AsyncCallback<JSONObject, Error>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Stores the values captured before the request rather than reading them again, so
                // the record matches what the cloud accepted.
                prefs().edit().putString(KEY_REGED_PUSH_ID, pushId).putString(KEY_REGED_DEVICE_ID, deviceId).apply();
            }

            @Override
            public void onFailure(Error error) {
                Log.e(TAG, "registerPushId: " + error);
            }
        });
    }

    /**
     * Unbinds the bound push id from the account; with none bound it succeeds at once.
     */
    public AsyncHandle unregisterPushId(final AsyncCallback<Void, Error> callback) {
        // The id unbound is the one recorded at bind time, not the push service's current id.
        String pushId = prefs().getString(KEY_REGED_PUSH_ID, null);
        if (TextUtils.isEmpty(pushId)) {
            if (callback != null) {
                // No request is made here: the callback is told of success synchronously, and the
                // returned handle carries no request.
                callback.sendSuccessMessage(null);
            }
            return new AsyncHandle<>(null);
        }
        // A missing device id record is sent as an empty string.
        return send("/v2/push/unbind_regid", pushId, prefs().getString(KEY_REGED_DEVICE_ID, ""),
                new AsyncCallback<JSONObject, Error>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        if (callback != null) {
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
     * A message the push service passed through to the app: the listeners get it in turn until one
     * handles it.
     */
    public boolean onReceiveMessage(String key, String message) {
        // Listeners are asked in list order, and the first that returns true ends the loop, so
        // later listeners never see that message. The method returns false when no listener
        // handles it.
        for (PushListener listener : mListeners) {
            if (listener.onReceiveMessage(key, message)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forgets the bound push id and device id, so the next registerPushId binds again.
     */
    public void clearRegedPushIDAndDeviceID() {
        prefs().edit().remove(KEY_REGED_PUSH_ID).remove(KEY_REGED_DEVICE_ID).apply();
    }

    /**
     * Both endpoints take the same request: a POST with one query parameter, "data", holding
     * {"regid":..,"device_id":..} as JSON text, sent with Crypto.RC4.
     */
    private AsyncHandle send(String path, String pushId, String deviceId, AsyncCallback<JSONObject, Error> callback) {
        JSONObject data = new JSONObject();
        try {
            data.put("regid", pushId);
            data.put("device_id", deviceId);
        } catch (JSONException e) {
            // The keys are non-null literals and the values are strings, so put is not expected to
            // throw. The checked exception is wrapped as unchecked.
            throw new IllegalStateException(e);
        }
        List<KeyValuePair> queries = new ArrayList<>();
        queries.add(new KeyValuePair("data", data.toString()));
        NetRequest request = new NetRequest.Builder().method("POST").path(path).addQueries(queries).build();
        // The parser passes the response object through unchanged, so the callbacks receive the
        // raw result.
        return SmartHomeClient.getNetworkClient().sendSmartHomeRequest(mContext, request, new JsonParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject result) {
                return result;
            }
        }, Crypto.RC4, callback);
    }

    /**
     * Fetched on each use. Android caches SharedPreferences instances by name, so every call works
     * on the same store.
     */
    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
