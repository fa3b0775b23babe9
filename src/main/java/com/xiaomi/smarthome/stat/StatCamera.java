/*
 * Builds camera and doorbell statistics events as JSON objects and posts each under a fixed key
 * through one StatReporter tagged with the camera type. Each method fills its fields inside a try
 * block, so a JSONException only prints a stack trace and the partly filled object is still
 * posted. The connect-time and doorbell response methods derive the source from
 * SmartHomeClient.isMitvMode, while the open and play methods take the source from the caller.
 */
package com.xiaomi.smarthome.stat;

import android.text.TextUtils;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.stat.report.StatReporter;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StatCamera {
    private static final String KEY_CAMERA_CONNECT_TIME = "camera_connect_time";
    private static final String KEY_DOORBELL_RES_TIME = "ring_wakeup_time";
    private static final String KEY_OPEN = "open";
    private static final String KEY_PLAY_FAILED = "play_failed";
    private static final String KEY_PLAY_SUCCESS = "play_success";
    private static final String KEY_DOORBELL_EVENT = "doorbell_event";
    private static final String KEY_DOORBELL_OTU_EVENT = "doorbell_otu_event";

    public static final String TYPE_CAMERA = "camera";
    public static final String STAT_SOURCE_XIAOAI = "xiaoai";
    public static final String STAT_SOURCE_MITV = "mitv";

    /**
     * Every method here posts through this one reporter, so all events carry the camera type given
     * at construction.
     */
    private StatReporter reporter = new StatReporter(TYPE_CAMERA);


    public void camera_connect_time(String model, String did, long time) {
        JSONObject json = new JSONObject();
        try {
            json.put("model", model);
            json.put("did", did);
            // Source is mitv when the client runs in TV mode and xiaoai otherwise;
            // doorbell_res_time picks it the same way.
            json.put("source", SmartHomeClient.isMitvMode() ? STAT_SOURCE_MITV
                    : STAT_SOURCE_XIAOAI);
            json.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The second argument is null and the last an empty string in every post made by this
        // class.
        reporter.postToDeveloper(KEY_CAMERA_CONNECT_TIME, null, json, "");
    }

    public void doorbell_event(String did, String model, boolean isLocal) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("did", did);
            jsonObj.put("model", model);
            // is_local is written as a JSON boolean, not as a 1 or 2 code.
            jsonObj.put("is_local", isLocal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reporter.postToDeveloper(KEY_DOORBELL_EVENT, null, jsonObj, "");
    }


    public void doorbell_otu_event(String did, String model, String event_name) {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("did", did);
            jsonObj.put("model", model);
            jsonObj.put("event_name", event_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reporter.postToDeveloper(KEY_DOORBELL_OTU_EVENT, null, jsonObj, "");
    }

    /**
     * Posts under the ring_wakeup_time key; s_time, c_time and time are copied as given with no
     * arithmetic here, and unlike the open and play methods trace_id is put without an emptiness
     * check.
     */
    public void doorbell_res_time(String model, String did, String traceId, long s_time, long c_time, long time) {
        JSONObject json = new JSONObject();
        try {
            json.put("model", model);
            json.put("did", did);
            json.put("source", SmartHomeClient.isMitvMode() ? STAT_SOURCE_MITV
                    : STAT_SOURCE_XIAOAI);

            json.put("trace_id", traceId);
            json.put("s_time", s_time);
            json.put("c_time", c_time);
            json.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        reporter.postToDeveloper(KEY_DOORBELL_RES_TIME, null, json, "");
    }

    public void open(String model, String did, String source, boolean isPlaying, String traceId) {
        JSONObject json = new JSONObject();
        try {
            json.put("model", model);
            json.put("did", did);
            json.put("source", source);
            json.put("is_playing", isPlaying);
            // trace_id is left out when null or empty, so the event then carries only model, did,
            // source and is_playing.
            if (!TextUtils.isEmpty(traceId)) {
                json.put("trace_id", traceId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        reporter.postToDeveloper(KEY_OPEN, null, json, "");
    }

    public void play_failed(String model, String did, String source, int errorCode, String traceId) {
        JSONObject json = new JSONObject();
        try {
            json.put("model", model);
            json.put("did", did);
            json.put("source", source);
            // error_code goes in as the caller's int, unmapped.
            json.put("error_code", errorCode);
            if (!TextUtils.isEmpty(traceId)) {
                json.put("trace_id", traceId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        reporter.postToDeveloper(KEY_PLAY_FAILED, null, json, "");
    }

    public void play_success(String model, String did, String source, String traceId) {
        JSONObject json = new JSONObject();
        try {
            json.put("model", model);
            json.put("did", did);
            json.put("source", source);
            if (!TextUtils.isEmpty(traceId)) {
                json.put("trace_id", traceId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        reporter.postToDeveloper(KEY_PLAY_SUCCESS, null, json, "");
    }

    /**
     * Posts a caller-built JSON under a caller-chosen key with no fields added; event_params is
     * passed as is.
     */
    public void monitor(String order, JSONObject event_params) {
        reporter.postToDeveloper(order, null, event_params, "");

    }
}
