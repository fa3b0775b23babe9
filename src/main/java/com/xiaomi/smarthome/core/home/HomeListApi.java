/*
 * Builds one fixed request for the home list and sends it through the network client with RC4,
 * handing the JSON answer to the caller unchanged. The parser is the identity, so the callback
 * receives the parsed response object and must pull the homes out of it itself.
 */
package com.xiaomi.smarthome.core.home;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.AsyncHandle;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.frame.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account's homes with their rooms: POST /v2/homeroom/get_home_list {"fetch_share":true}
 * answers {"homelist":[home..],"share_home_list":[home..]}, each home in the form Home.parse reads.
 */
public class HomeListApi {
    public AsyncHandle getHomeFromServer(AsyncCallback<JSONObject, Error> callback) {
        JSONObject data = new JSONObject();
        try {
            // With a constant key and a boolean value this put does not fail; the catch only
            // satisfies the checked exception.
            data.put("fetch_share", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<KeyValuePair> queries = new ArrayList<>();
        // The payload travels as a single query parameter: data={"fetch_share":true}.
        queries.add(new KeyValuePair("data", data.toString()));
        NetRequest request = new NetRequest.Builder().method("POST")
                .path("/v2/homeroom/get_home_list")
                .addQueries(queries)
                .build();
        // The identity parser passes the parsed JSON straight through to the callback.
        JsonParser<JSONObject> parser = json -> json;
        // Returns the network client's handle for the request.
        return SmartHomeClient.getNetworkClient().sendSmartHomeRequest(SmartHomeClient.getAppContext(),
                request, parser, Crypto.RC4, callback);
    }
}
