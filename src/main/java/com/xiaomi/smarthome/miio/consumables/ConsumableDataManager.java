/*
 * Asks the server to reset one consumable property of a device. requestReset packs the device id
 * and property name into a JSON object and sends it as a single data query pair in a POST to the
 * consume_reset path with RC4 crypto selected. The response JSON is handed unchanged to the
 * caller's callback, success or error. The single instance is created lazily under double-checked
 * locking on a volatile field.
 */
package com.xiaomi.smarthome.miio.consumables;

import android.content.Context;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsumableDataManager {
    private static volatile ConsumableDataManager instance;

    public static ConsumableDataManager getInstance() {
        if (instance == null) {
            synchronized (ConsumableDataManager.class) {
                if (instance == null) {
                    instance = new ConsumableDataManager();
                }
            }
        }
        return instance;
    }

    public void requestReset(Context context, String did, String resetProp,
            AsyncCallback<JSONObject, com.xiaomi.smarthome.frame.Error> callback) {
        List<KeyValuePair> params = new ArrayList<>();
        JSONObject data = new JSONObject();

        // With a null did or prop, Android's JSONObject drops that key instead of throwing, so the
        // request is still sent without it.
        try {
            data.put("did", did);
            data.put("prop", resetProp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.add(new KeyValuePair("data", data.toString()));
        NetRequest request = new NetRequest.Builder()
                .method("POST")
                .path("/v2/home/consume_reset")
                .addQueries(params)
                .build();
        // This identity parser means the callback receives the parsed response object exactly as
        // the network client produced it.
        JsonParser<JSONObject> parser = json -> json;
        SmartHomeClient.getNetworkClient().sendSmartHomeRequest(context, request, parser, Crypto.RC4, callback);
    }
}
