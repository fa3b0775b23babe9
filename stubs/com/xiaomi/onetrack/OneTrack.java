// Stand-in for the OneTrack analytics SDK (com.xiaomi.onetrack.OneTrack): nothing is uploaded;
// every event, login and logout is appended as one JSON line, with the app id, channel, signed-in
// user and time, to files/onetrack/<appId>.log in the app's storage (through the tracker core,
// api/OneTrackImpl, which also starts the crash reporter). Tracking is never disabled.
package com.xiaomi.onetrack;

import android.content.Context;
import android.util.Log;

import com.xiaomi.onetrack.api.OneTrackImpl;

import org.json.JSONObject;

import java.util.Map;

public class OneTrack {
    private static final String TAG = "OneTrack";
    private static volatile boolean sDebugMode;

    public enum Mode {
        APP
    }

    public enum UserIdType {
        XIAOMI
    }

    private final OneTrackImpl mImpl;
    private final Configuration mConfiguration;
    private String mUserId;

    private OneTrack(Context context, Configuration configuration) {
        mConfiguration = configuration;
        mImpl = new OneTrackImpl(context, configuration);
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        return new OneTrack(context.getApplicationContext(), configuration);
    }

    public static void setDebugMode(boolean debug) {
        sDebugMode = debug;
    }

    public static boolean isDisable() {
        return false;
    }

    public void track(String name, Map<String, Object> params) {
        write(name, params);
    }

    public synchronized void login(String userId, UserIdType type, Map<String, Object> params) {
        mUserId = userId;
        write("onetrack_login", params);
    }

    public synchronized void logout() {
        write("onetrack_logout", null);
        mUserId = null;
    }

    private synchronized void write(String event, Map<String, Object> params) {
        try {
            JSONObject line = new JSONObject()
                    .put("event", event)
                    .put("app_id", mConfiguration.appId)
                    .put("channel", mConfiguration.channel)
                    .put("user_id", mUserId)
                    .put("time", System.currentTimeMillis());
            if (params != null) {
                line.put("params", new JSONObject(params));
            }
            mImpl.getEventRecorder().record(event, line.toString());
            if (sDebugMode) {
                Log.d(TAG, line.toString());
            }
        } catch (org.json.JSONException e) {
            Log.e(TAG, "track " + event, e);
        }
    }
}
