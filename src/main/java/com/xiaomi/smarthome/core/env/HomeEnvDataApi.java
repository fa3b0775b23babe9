/*
 * Fetches a home's environment readings from the server and turns the reply into a HomeEnvData.
 * The home and owner ids go as one JSON string under the query key "data" in a POST request, sent
 * through the shared network client with Crypto.RC4. An inline parser fills the home-level EnvInfo
 * from home_data.env_info and adds one RoomEnvData for each object in room_data. The result or
 * error reaches the caller only through the callback, and the method returns the handle that
 * sendSmartHomeRequest gives back.
 */
package com.xiaomi.smarthome.core.env;

import android.content.Context;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.core.env.bean.EnvInfo;
import com.xiaomi.smarthome.core.env.bean.HomeEnvData;
import com.xiaomi.smarthome.core.env.bean.RoomEnvData;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.AsyncHandle;
import com.xiaomi.smarthome.frame.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeEnvDataApi {
    public AsyncHandle getHomeEnvData(Context context,String home_id,String uid,
                        final AsyncCallback<HomeEnvData, com.xiaomi.smarthome.frame.Error> callback){
        //create jsondata
        JSONObject jsonData = new JSONObject();
        // A JSONException here is only printed, and the request is still built and sent with
        // whatever keys were set.
        try {
            jsonData.put("home_id",home_id);
            jsonData.put("owner_id",uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole JSON travels as one string value, for example
        // data={"home_id":"h1","owner_id":"u1"}.
        List<KeyValuePair> queries = new ArrayList<>();
        //key is data,value is jsonData
        queries.add(new KeyValuePair("data",jsonData.toString()));
        //create request
        NetRequest request = new NetRequest.Builder().method("POST")
                .path("/smh/get_home_env_data")
                .addQueries(queries)
                .build();
        //Json Parser
        JsonParser<HomeEnvData> jsonParser = new JsonParser<HomeEnvData>() {

            @Override
            public HomeEnvData parse(JSONObject jsonObject) throws JSONException {
                // mRoomData starts as an empty list, so a missing or empty room_data yields an
                // empty list rather than null.
                HomeEnvData data = new HomeEnvData();

                JSONObject homeDataObj = jsonObject.optJSONObject("home_data");
                if(homeDataObj != null){
                    JSONObject envInfoObj = homeDataObj.optJSONObject("env_info");
                    // A missing or empty env_info leaves mHomeData null, so callers must check it
                    // before reading.
                    if(envInfoObj != null && envInfoObj.length()>0){
                        EnvInfo env = new EnvInfo();
                        // optString returns an empty string for an absent key, so each reading is
                        // a string, possibly empty, never null.
                        env.hum = envInfoObj.optString("hum");
                        env.pm25 = envInfoObj.optString("pm25");
                        env.temp = envInfoObj.optString("temp");

                        data.mHomeData = env;
                    }
                }

                JSONArray roomDataArray = jsonObject.optJSONArray("room_data");
                
                if(roomDataArray != null && roomDataArray.length() > 0){
                    for(int i=0;i<roomDataArray.length();i++){
                        // Entries that are not JSON objects are skipped.
                        JSONObject roomDataObject = roomDataArray.optJSONObject(i);
                        if(roomDataObject != null){
                            RoomEnvData roomEnvData = new RoomEnvData();
                            roomEnvData.mRoomId = roomDataObject.optString("room_id");
                            roomEnvData.mRoomName = roomDataObject.optString("room_name");
                            JSONObject roomEnvInfoObject = roomDataObject.optJSONObject("env_info");
                            // Here, unlike the home level, an empty env_info still gives an
                            // EnvInfo with three empty strings, while an absent one leaves
                            // mEnvInfo null.
                            if(roomEnvInfoObject != null){
                                EnvInfo env = new EnvInfo();
                                env.hum = roomEnvInfoObject.optString("hum");
                                env.pm25 = roomEnvInfoObject.optString("pm25");
                                env.temp = roomEnvInfoObject.optString("temp");
                                roomEnvData.mEnvInfo = env;
                            }
                            // Rooms keep the order they have in the reply.
                            data.mRoomData.add(roomEnvData);
                        }
                    }
                }
                return data;
            }
        };

        // The parser runs on the reply, and its HomeEnvData or the error goes to the callback.
        return SmartHomeClient.getNetworkClient().sendSmartHomeRequest(context, request, jsonParser,
                Crypto.RC4, callback);
    }
}
