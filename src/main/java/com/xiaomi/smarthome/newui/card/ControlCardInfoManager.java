/*
 * loadPropsFromServer first pulls the card configs of missing models, or of all models when
 * forced, through pullCardConfigs; loadProps then sends one get_prop RPC per device whose model
 * has a config. Each answer is matched to the config's prop keys by position and merged into the
 * CardPropStore, whose listeners, the renders, hear it. The callback fires once: after the last
 * device answers, or at once when no device has a card. pullCardConfigs and propKeys are static
 * and package-visible.
 */
package com.xiaomi.smarthome.newui.card;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Profile cards: the card config of each device model (product config key "card") and the
 * current props of the devices that have one ("prop.&lt;name&gt;" keys, read with get_prop).
 * Listeners hear each device's changed props as a map.
 */
public class ControlCardInfoManager {
    private static final String TAG = "ControlCardInfoManager";
    static final String PROP_PREFIX = "prop.";
    private static volatile ControlCardInfoManager sInstance;

    private final Map<String, JSONObject> mCardConfigs = new ConcurrentHashMap<>();
    /**
     * Prop values and listeners live here; destroy clears both while the card configs stay.
     */
    private final CardPropStore mProps = new CardPropStore();

    public static ControlCardInfoManager getInstance() {
        if (sInstance == null) {
            synchronized (ControlCardInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new ControlCardInfoManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        // Not forced: only models without a loaded config are pulled.
        loadPropsFromServer(false, null, "init");
    }

    public void destroy() {
        // Card configs are kept, so a later load pulls only models not seen yet.
        mProps.clear();
    }

    /** The model's card config, or null when the model has no profile card (or none loaded). */
    public JSONObject getCardConfig(String model) {
        return model == null ? null : mCardConfigs.get(model);
    }

    public Map<String, Object> getPropsMap(String did) {
        return mProps.get(did);
    }

    /** The folder the card icons are kept in. */
    public String getCardIconPath() {
        return SmartHomeClient.getAppContext().getFilesDir() + File.separator + "card_icon" + File.separator;
    }

    /** The icon's file name in the icon folder: path separators become '_'. */
    public String translateName(String name) {
        // E.g. the name "a/b:c" gives "a_b_c"; null gives an empty name.
        return name == null ? "" : name.replace('/', '_').replace(':', '_');
    }

    public void registerStateChangedListener(OnStateChangedListener listener) {
        mProps.register(listener);
    }

    public void unregisterStateChangedListener(OnStateChangedListener listener) {
        mProps.unregister(listener);
    }

    /** Takes the value as the device's prop and tells the listeners. */
    public void notifyPropChangedListener(String did, String key, Object value) {
        // A null value reaches the listeners but is not stored, so getPropsMap keeps the old
        // value.
        mProps.put(did, key, value);
    }



    /**
     * Loads the card configs of the account's device models (all of them when forced, else those
     * not loaded yet), then every carded device's props. The callback hears success once all
     * devices have answered (a device that fails keeps its old props), failure when the configs
     * can't be had.
     */
    public void loadPropsFromServer(boolean force, final AsyncCallback<Object, Error> callback, final String reason) {
        // The list is read once and handed to loadProps, so devices added meanwhile wait for the
        // next load.
        final List<Device> devices = SmartHomeClient.getDeviceManager().getDeviceList();
        // The set holds each model once, however many devices share it, in first-seen order;
        // devices without a model are skipped.
        Set<String> models = new LinkedHashSet<>();
        for (Device device : devices) {
            if (device.model != null && (force || !mCardConfigs.containsKey(device.model))) {
                models.add(device.model);
            }
        }
        // With no models to pull, pullCardConfigs succeeds at once, so props still load.
        pullCardConfigs(models, "card", mCardConfigs, new AsyncCallback<Object, Error>() {
            @Override
            public void onSuccess(Object result) {
                loadProps(devices, callback);
            }

            @Override
            public void onFailure(Error error) {
                // reason only tags this log line.
                Log.e(TAG, reason + ": card configs failed " + error);
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    private void loadProps(List<Device> devices, final AsyncCallback<Object, Error> callback) {
        List<Device> carded = new ArrayList<>();
        for (Device device : devices) {
            // Uses every config held, not only those just pulled, so all carded devices are read
            // each time.
            if (device.model != null && mCardConfigs.containsKey(device.model)) {
                carded.add(device);
            }
        }
        // Counts down once per device answer, success or failure alike.
        final AtomicInteger left = new AtomicInteger(carded.size());
        // With no carded device the loop sends nothing, so success has to be given here.
        if (carded.isEmpty() && callback != null) {
            callback.onSuccess(null);
        }
        for (final Device device : carded) {
            final List<String> keys = propKeys(mCardConfigs.get(device.model));
            JSONArray names = new JSONArray();
            for (String key : keys) {
                // The "prop." prefix is stripped for the RPC, but the full key is kept for
                // storage; e.g. keys ["prop.power", "mode"] send params ["power", "mode"].
                names.put(key.startsWith(PROP_PREFIX) ? key.substring(PROP_PREFIX.length()) : key);
            }
            // names prints as a JSON array, giving e.g.
            // {"id":1,"method":"get_prop","params":["power","mode"]}.
            String content = "{\"id\":1,\"method\":\"get_prop\",\"params\":" + names + "}";
            SmartHomeClient.getNetworkClient().rpcAsync(device.model, device.did, content, false, new AsyncCallback<JSONObject, Error>() {
                @Override
                public void onSuccess(JSONObject result) {
                    JSONArray values = result.optJSONArray("result");
                    Map<String, Object> changed = new HashMap<>();
                    // Values line up with keys by index; extra entries on either side are dropped,
                    // and a null value leaves that prop as it was and is not reported.
                    for (int i = 0; values != null && i < keys.size() && i < values.length(); i++) {
                        if (!values.isNull(i)) {
                            changed.put(keys.get(i), values.opt(i));
                        }
                    }
                    // The listeners are told even when changed is empty.
                    mProps.put(device.did, changed);
                    done();
                }

                @Override
                public void onFailure(Error error) {
                    Log.e(TAG, "get_prop " + device.did + " failed " + error);
                    // A failed device still counts down, so the callback still gets success once
                    // all have answered.
                    done();
                }

                private void done() {
                    // The atomic count lets only the answer that reaches zero call back, exactly
                    // once.
                    if (left.decrementAndGet() == 0 && callback != null) {
                        callback.onSuccess(null);
                    }
                }
            }, true);
        }
    }

    /** The prop keys a card config names. */
    static List<String> propKeys(JSONObject card) {
        List<String> keys = new ArrayList<>();
        // A missing props array gives no keys; entries that are not objects or lack prop_key
        // (optString gives "") are skipped, and the rest keep their order.
        JSONArray props = card == null ? null : card.optJSONArray("props");
        for (int i = 0; props != null && i < props.length(); i++) {
            String key = props.optJSONObject(i) == null ? null : props.optJSONObject(i).optString("prop_key");
            if (!TextUtils.isEmpty(key)) {
                keys.add(key);
            }
        }
        return keys;
    }

    /**
     * Pulls the models' product config under the key (POST /v2/productconfig/single_pull) into
     * the map, by model; models the cloud answers without the key are left out.
     */
    static void pullCardConfigs(Collection<String> models, final String key, final Map<String, JSONObject> into,
                                final AsyncCallback<Object, Error> callback) {
        // Nothing to ask: success without a request.
        if (models.isEmpty()) {
            callback.onSuccess(null);
            return;
        }
        String data;
        try {
            // Asks for "model" beside the key so each answer can be filed by model; e.g.
            // {"models":["m1"],"keys":["model","card"]}.
            data = new JSONObject().put("models", new JSONArray(models)).put("keys", new JSONArray().put("model").put(key)).toString();
        } catch (JSONException e) {
            callback.onFailure(new Error(-1, e.toString()));
            return;
        }
        SmartHomeClient.getNetworkClient().callSmartHomeApi("/v2/productconfig/single_pull", "POST", data, new AsyncCallback<String, Error>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray items = new JSONObject(result).optJSONArray("result");
                    for (int i = 0; items != null && i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        // optJSONObject gives null for a missing or non-object value, so such
                        // models are skipped; a missing "model" throws and turns into failure.
                        if (item.optJSONObject(key) != null) {
                            // An existing config is overwritten, so a forced load refreshes it;
                            // configs of models absent from the answer stay.
                            into.put(item.getString("model"), item.getJSONObject(key));
                        }
                    }
                    callback.onSuccess(null);
                } catch (JSONException e) {
                    // Configs filed before the JSONException stay in the map even though failure
                    // is reported.
                    callback.onFailure(new Error(-1, e.toString()));
                }
            }

            @Override
            public void onFailure(Error error) {
                callback.onFailure(error);
            }
        });
    }
}
