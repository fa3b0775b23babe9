/*
 * Small wrapper that sends POST requests with JSON bodies to the smart-home API through
 * SmartHomeClient's network client. It parses the reply into a JSONObject for a Callback1.
 * getUserInfo builds its request body and passes it to callSmartHome.
 */
package com.xiaomi.smarthome.tv.core.network;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.tv.core.func.Callback1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 米家相关接口service，在这里集中管理
 */
public final class SmartHomeService {

    /**
     * 获取用户资料
     *
     * @param userId   用户id
     * @param callback 获取结果
     */
    public static void getUserInfo(String userId, final Callback1<JSONObject> callback) {

        JSONObject data = new JSONObject();

        try {
            // put only throws for a null or invalid key, and the key here is a literal, so the
            // catch is never reached in practice.
            data.put("id", userId);
        } catch (JSONException ignored) {

        }
        // Sends {"id": userId} to /home/profile.
        callSmartHome("", "/home/profile", data, callback);
    }


    public static void callSmartHome(String sid, final String path, final JSONObject data, final Callback1<JSONObject> callback) {

        // The body is the serialized JSON object, so data must not be null.
        SmartHomeClient.getNetworkClient().callSmartHomeApi(path, "POST", data.toString(), new AsyncCallback<String, com.xiaomi.smarthome.frame.Error>() {

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                if (callback != null) {
                    // Passes on the error code and detail given by the network layer.
                    callback.onError(error.getCode(), error.getDetail());
                }
            }

            @Override
            public void onSuccess(String s) {
                if (callback != null) {
                    try {
                        // If the reply is not valid JSON, the exception is only printed, and the
                        // callback gets neither onSuccess nor onError.
                        JSONObject jsonObject = new JSONObject(s);
                        callback.onSuccess(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
