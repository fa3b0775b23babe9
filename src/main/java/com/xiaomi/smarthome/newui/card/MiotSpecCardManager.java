/*
 * Keeps three shared stores in one lazily made singleton: card configs by model, parsed spec
 * instances by URN, and the CardPropStore of prop values by device. refreshDeviceProps first pulls
 * missing configs through ControlCardInfoManager; readProps then turns every config's prop keys
 * into one batched /miotspec/prop/get and merges the good values into the store. setDeviceProp and
 * setDeviceAction write through the same call helper and put the confirmed value into the store
 * themselves, so no fresh read is needed. loadSpecConfig runs on the IO pool and must finish
 * before getSpecInstance returns anything for that URN.
 */
package com.xiaomi.smarthome.newui.card;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.spec.definitions.PropertyDefinition;
import com.xiaomi.smarthome.device.api.spec.instance.SpecAction;
import com.xiaomi.smarthome.device.api.spec.instance.SpecDevice;
import com.xiaomi.smarthome.device.api.spec.instance.SpecProperty;
import com.xiaomi.smarthome.device.api.spec.instance.SpecService;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Spec cards: the spec card config of each device model (product config key "spec_card"), the
 * spec instances by URN, and the current spec props of the carded devices ("prop.&lt;siid&gt;.&lt;piid&gt;"
 * keys). Sets props and runs actions through the cloud's miotspec API; listeners hear each
 * device's changed props as a map.
 */
public class MiotSpecCardManager {
    private static final String TAG = "MiotSpecCardManager";
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile MiotSpecCardManager sInstance;

    /**
     * Model to spec card config, filled by ControlCardInfoManager.pullCardConfigs, which is handed
     * this map. The maps are concurrent because loadSpecConfig writes from an IO pool thread while
     * other methods read.
     */
    private final Map<String, JSONObject> mCardConfigs = new ConcurrentHashMap<>();
    private final Map<String, SpecDevice> mSpecInstances = new ConcurrentHashMap<>();
    /**
     * Per-device prop values keyed as propKey builds them; listeners register with this store too.
     */
    private final CardPropStore mProps = new CardPropStore();

    public static MiotSpecCardManager getInstance() {
        if (sInstance == null) {
            synchronized (MiotSpecCardManager.class) {
                if (sInstance == null) {
                    sInstance = new MiotSpecCardManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        // force false loads only models that have no config yet, and no callback is given, so the
        // outcome is not reported.
        refreshDeviceProps(false, null);
    }

    public void destroy() {
        // Only prop values are dropped; card configs and spec instances stay.
        mProps.clear();
    }

    /** The model's spec card config, or null. */
    public JSONObject getCardConfig(String model) {
        return model == null ? null : mCardConfigs.get(model);
    }

    public Map<String, Object> getPropsMap(String did) {
        return mProps.get(did);
    }

    /** The loaded spec instance of the URN, or null (see loadSpecConfig). */
    public SpecDevice getSpecInstance(String urn) {
        return urn == null ? null : mSpecInstances.get(urn);
    }

    public void registerStateChangedListener(OnStateChangedListener listener) {
        mProps.register(listener);
    }

    public void unregisterStateChangedListener(OnStateChangedListener listener) {
        mProps.unregister(listener);
    }

    public void notifyPropChangedListener(String did, String key, Object value) {
        // Stores one value under the device and key; setDeviceProp and setDeviceAction call this
        // once the server confirms a change.
        mProps.put(did, key, value);
    }


    static String propKey(int siid, int piid) {
        // E.g. siid 2, piid 1 gives PROP_PREFIX followed by "2.1". readProps parses keys back by
        // stripping that prefix and splitting on the dot, so both sides must keep this form.
        return ControlCardInfoManager.PROP_PREFIX + siid + "." + piid;
    }

    /**
     * Fetches the spec instance document (GET urlPrefix + urn) and keeps it by URN: services with
     * their properties and actions. The callback hears the document.
     */
    public void loadSpecConfig(final String urlPrefix, final String urn, final AsyncCallback<JSONObject, Error> callback) {
        ThreadUtil.getIoThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The URN is appended to the prefix as given, with no encoding.
                    HttpURLConnection connection = (HttpURLConnection) new URL(urlPrefix + urn).openConnection();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB chunks until read returns -1 at end of stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        // Disconnects even when reading throws; the exception still reaches the
                        // outer catch.
                        connection.disconnect();
                    }
                    JSONObject json = new JSONObject(out.toString("UTF-8"));
                    // The instance is stored before the callback, so a success handler can already
                    // use getSpecInstance. A later load of the same URN replaces it.
                    mSpecInstances.put(urn, parseInstance(json));
                    if (callback != null) {
                        callback.sendSuccessMessage(json);
                    }
                } catch (Exception e) {
                    // Network, read and JSON errors all land here and leave any stored instance
                    // for the URN unchanged.
                    Log.e(TAG, "spec instance " + urn + " failed: " + e);
                    if (callback != null) {
                        callback.sendFailureMessage(new Error(-1, String.valueOf(e)));
                    }
                }
            }
        });
    }

    /**
     * Keeps only the iid and type of each service, property and action; each property definition
     * gets a null second argument. A missing services, properties or actions array yields nothing
     * at that level, and a later entry with the same iid overwrites an earlier one.
     */
    private static SpecDevice parseInstance(JSONObject json) {
        SpecDevice device = new SpecDevice();
        JSONArray services = json.optJSONArray("services");
        for (int i = 0; services != null && i < services.length(); i++) {
            JSONObject s = services.optJSONObject(i);
            SpecService service = new SpecService(s.optInt("iid"), s.optString("type"));
            JSONArray properties = s.optJSONArray("properties");
            for (int j = 0; properties != null && j < properties.length(); j++) {
                JSONObject p = properties.optJSONObject(j);
                service.getProperties().put(p.optInt("iid"), new SpecProperty(p.optInt("iid"), new PropertyDefinition(p.optString("type"), null)));
            }
            JSONArray actions = s.optJSONArray("actions");
            for (int j = 0; actions != null && j < actions.length(); j++) {
                JSONObject a = actions.optJSONObject(j);
                service.getActions().put(a.optInt("iid"), new SpecAction(a.optInt("iid"), a.optString("type")));
            }
            device.getServices().put(service.getIid(), service);
        }
        return device;
    }

    /**
     * Loads the spec card configs of the spec devices' models (all when forced, else those not
     * loaded yet), then reads the props their cards name in one /miotspec/prop/get.
     */
    public void refreshDeviceProps(boolean force, final AsyncCallback<Object, Error> callback) {
        // The device list is read once and passed on to readProps, so devices added while configs
        // load are left out of this round.
        final List<Device> devices = SmartHomeClient.getDeviceManager().getDeviceList();
        Set<String> models = new LinkedHashSet<>();
        for (Device device : devices) {
            // Only devices with both a spec URN and a model count. The LinkedHashSet keeps each
            // model once, in list order; e.g. two lamps of one model without a config add one
            // entry, and with force false and every config present the set is empty.
            if (!TextUtils.isEmpty(device.specUrn) && device.model != null && (force || !mCardConfigs.containsKey(device.model))) {
                models.add(device.model);
            }
        }
        ControlCardInfoManager.pullCardConfigs(models, "spec_card", mCardConfigs, new AsyncCallback<Object, Error>() {
            @Override
            public void onSuccess(Object result) {
                // Props are read only after the configs arrive, because readProps takes its prop
                // keys from them.
                readProps(devices, callback);
            }

            @Override
            public void onFailure(Error error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    private void readProps(List<Device> devices, final AsyncCallback<Object, Error> callback) {
        JSONArray params = new JSONArray();
        try {
            for (Device device : devices) {
                // Devices without a spec URN pass a null card to propKeys.
                JSONObject card = TextUtils.isEmpty(device.specUrn) ? null : mCardConfigs.get(device.model);
                for (String key : ControlCardInfoManager.propKeys(card)) {
                    // E.g. key PROP_PREFIX + "3.1" gives ids ["3","1"]. A key that doesn't split
                    // into two numbers throws a RuntimeException that is caught below and fails
                    // the whole batch.
                    String[] ids = key.substring(ControlCardInfoManager.PROP_PREFIX.length()).split("\\.");
                    params.put(new JSONObject().put("did", device.did).put("siid", Integer.parseInt(ids[0])).put("piid", Integer.parseInt(ids[1])));
                }
            }
        } catch (JSONException | RuntimeException e) {
            if (callback != null) {
                callback.onFailure(new Error(-1, e.toString()));
            }
            return;
        }
        // With nothing to read, success is reported without any request.
        if (params.length() == 0) {
            if (callback != null) {
                callback.onSuccess(null);
            }
            return;
        }
        call("/miotspec/prop/get", params, new AsyncCallback<JSONArray, Error>() {
            @Override
            public void onSuccess(JSONArray result) {
                Map<String, Map<String, Object>> byDid = new HashMap<>();
                for (int i = 0; i < result.length(); i++) {
                    JSONObject p = result.optJSONObject(i);
                    // Only entries with code 0 and a value are kept; failed entries leave that
                    // device's stored values as they were.
                    if (p != null && p.optInt("code", -1) == 0 && p.has("value")) {
                        if (!byDid.containsKey(p.optString("did"))) {
                            byDid.put(p.optString("did"), new HashMap<String, Object>());
                        }
                        byDid.get(p.optString("did")).put(propKey(p.optInt("siid"), p.optInt("piid")), p.opt("value"));
                    }
                }
                // Values are grouped first so each device's props go to the store as one map.
                for (Map.Entry<String, Map<String, Object>> entry : byDid.entrySet()) {
                    mProps.put(entry.getKey(), entry.getValue());
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Error error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /** Sets one spec prop; on success it is taken as the device's value. */
    public void setDeviceProp(final String did, final SpecService service, final SpecProperty property, final Object value,
                              final AsyncCallback<Object, Error> callback) {
        JSONArray params = new JSONArray();
        try {
            params.put(new JSONObject().put("did", did).put("siid", service.getIid()).put("piid", property.getIid()).put("value", value));
        } catch (JSONException e) {
            return;
        }
        call("/miotspec/prop/set", params, new AsyncCallback<JSONArray, Error>() {
            @Override
            public void onSuccess(JSONArray result) {
                // Only the first entry is checked, since one prop was sent; a missing code counts
                // as -1, so only an explicit 0 succeeds.
                JSONObject answer = result.optJSONObject(0);
                if (answer != null && answer.optInt("code", -1) == 0) {
                    // The value that was sent, not a value read back, goes into the store.
                    notifyPropChangedListener(did, propKey(service.getIid(), property.getIid()), value);
                    if (callback != null) {
                        callback.onSuccess(value);
                    }
                } else if (callback != null) {
                    callback.onFailure(new Error(answer == null ? -1 : answer.optInt("code", -1), "set failed"));
                }
            }

            @Override
            public void onFailure(Error error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /** Runs the action, then reads the prop it changes back so the listeners hear it. */
    public void setDeviceAction(final String did, Pair<SpecService, SpecAction> action, final Pair<SpecService, SpecProperty> prop,
                                final AsyncCallback<Object, Error> callback) {
        final JSONObject params;
        try {
            // The action is sent with an empty input list.
            params = new JSONObject().put("did", did).put("siid", action.first.getIid()).put("aiid", action.second.getIid()).put("in", new JSONArray());
        } catch (JSONException e) {
            return;
        }
        call("/miotspec/action", params, new AsyncCallback<Object, Error>() {
            @Override
            public void onSuccess(Object result) {
                // With no prop to read back, the action's result goes straight to the callback.
                if (prop == null) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                    return;
                }
                JSONArray get = new JSONArray();
                try {
                    get.put(new JSONObject().put("did", did).put("siid", prop.first.getIid()).put("piid", prop.second.getIid()));
                } catch (JSONException ignored) {
                }
                // The read runs only after the action succeeded, so it sees the value the action
                // left. The callback gets the raw first entry, which may be null.
                call("/miotspec/prop/get", get, new AsyncCallback<JSONArray, Error>() {
                    @Override
                    public void onSuccess(JSONArray values) {
                        JSONObject p = values.optJSONObject(0);
                        // No code check here: any entry that has a value is stored.
                        if (p != null && p.has("value")) {
                            notifyPropChangedListener(did, propKey(prop.first.getIid(), prop.second.getIid()), p.opt("value"));
                        }
                        if (callback != null) {
                            callback.onSuccess(p);
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                        if (callback != null) {
                            callback.onFailure(error);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Error error) {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /** POSTs {"params": params} and hands on the envelope's result when its code is 0. */
    @SuppressWarnings("unchecked")
    static <R> void call(String path, Object params, final AsyncCallback<R, Error> callback) {
        String data;
        try {
            // E.g. a one-entry array becomes {"params":[{"did":...}]}.
            data = new JSONObject().put("params", params).toString();
        } catch (JSONException e) {
            callback.onFailure(new Error(-1, e.toString()));
            return;
        }
        SmartHomeClient.getNetworkClient().callSmartHomeApi(path, "POST", data, new AsyncCallback<String, Error>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing code counts as -1, so only an explicit 0 succeeds; the server's
                    // message goes into the Error.
                    if (json.optInt("code", -1) != 0) {
                        callback.onFailure(new Error(json.optInt("code", -1), json.optString("message")));
                    } else {
                        // The cast to R is erased and checks nothing at this point, so the result
                        // reaches the caller's onSuccess as whatever type it holds.
                        callback.onSuccess((R) json.opt("result"));
                    }
                } catch (JSONException | ClassCastException e) {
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
