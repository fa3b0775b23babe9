/*
 * Routes every incoming push, plain or notified, through one JSON parser. Pushes with no subtype
 * but a subscription id are forwarded to DeviceSubscribeManager. Devices are kept in a map keyed
 * by "did_model", filled and emptied by register and unregister.
 */
package com.xiaomi.smarthome.framework.push.listener;

import android.text.TextUtils;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.devicesubscribe.DeviceSubscribeManager;
import com.xiaomi.smarthome.framework.push.PushListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DevicePushListener extends PushListener {
    /**
     * Created on the first call to getInstance and reused afterwards.
     */
    private static DevicePushListener sInstance;
    /**
     * A second device with the same did and model replaces the first.
     */
    private HashMap<String, Device> mListeners = new HashMap<>();

    public static DevicePushListener getInstance() {
        if (sInstance == null) {
            sInstance = new DevicePushListener();
        }
        return sInstance;
    }

    void processMessage(String message) {
        try {
            Device device;
            // Malformed JSON throws here and is swallowed by the catch, so the push is ignored.
            JSONObject json = new JSONObject(message);
            // Pushes with a non-empty subtype are dropped.
            if (TextUtils.isEmpty(json.optString("subtype"))) {
                String subId = json.optString("subid");
                String did = json.optString("did");
                String model = json.optString("model");
                JSONArray attrs = json.optJSONArray("attrs");
                // Pushes without a subscription id are matched against registered devices
                if (TextUtils.isEmpty(subId)) {
                    // did, model and attrs must all be present; otherwise nothing happens.
                    if (!(TextUtils.isEmpty(did) || TextUtils.isEmpty(model) || attrs == null)) {
                        device = this.mListeners.get(did + "_" + model);
                    } else {
                        return;
                    }
                } else {
                    DeviceSubscribeManager.getInstance().onReceivePush(subId, did, model, attrs);
                }
            }
        } catch (Exception e) {
        }
    }

    public void registerListener(Device device) {
        // For example, did "123" and model "m.a" give the key "123_m.a".
        String str = device.getDid() + "_" + device.getModel();
        this.mListeners.put(str, device);
    }

    public void unregisterListener(Device device) {
        this.mListeners.remove(device.getDid() + "_" + device.getModel());
    }

    @Override
    public boolean onReceiveMessage(String key, String message) {
        processMessage(message);
        // Reports true even when parsing failed or the push was skipped.
        return true;
    }

    @Override
    public boolean onReceiveNotifiedMessage(String key, String message) {
        processMessage(message);
        return true;
    }
}
