/*
 * Reports analytics events through one shared OneTrack instance, which is created at most once by
 * init. login, logout and trackApp do nothing until init has run, because each checks sInit first.
 * reportOneTrack only acts when the current server is China mainland. It loads the key map through
 * OneTrackStatConfig and looks up key_map[name][keys]. The event is tracked only when that lookup
 * gives a non-empty value different from keys, and the value is added under "tip".
 */
package com.xiaomi.smarthome.tv.core.onetrack;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.frame.server_compact.ServerConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class OneTrackAnalytics {
    private static OneTrackAnalytics instance;
    /**
     * Set once by init. It guards every use of sAppOneTrack, which stays null until then.
     */
    private static final AtomicBoolean sInit = new AtomicBoolean(false);
    private static OneTrack sAppOneTrack;
    /**
     * Used only to load the config asset. If reportOneTrack runs before init and no config is
     * cached, the null context makes getConfig report failure.
     */
    private Context context;

    public static OneTrackAnalytics getInstance() {
        if (instance == null) {
            synchronized (OneTrackAnalytics.class) {
                if (instance == null) {
                    instance = new OneTrackAnalytics();
                }
            }
        }
        return instance;
    }

    private OneTrackAnalytics() {
    }


    public static void login(String userId) {
        // login also skips when OneTrack is disabled. logout checks only sInit.
        if (!OneTrack.isDisable() && sInit.get()) {
            sAppOneTrack.login(userId, OneTrack.UserIdType.XIAOMI, new HashMap<>());
        }
        Log.i("OneTrackAnalytics", "login: isDisable = " + OneTrack.isDisable());
    }

    public static void logout() {
        if (sInit.get()) {
            sAppOneTrack.logout();
        }
        Log.i("OneTrackAnalytics", "logout: isDisable = " + OneTrack.isDisable());
    }

    public void init(Context context, String appId, String region,boolean isDebug) {
        // The context is replaced on every call, but the compare-and-set makes later calls keep
        // the first appId, region and debug mode.
        this.context = context;
        if (sInit.compareAndSet(false, true)) {
            sAppOneTrack = com.xiaomi.onetrack.OneTrack.createInstance(context, new Configuration.Builder()
                    .setAppId(appId)
                    .setChannel(region)
                    .setExceptionCatcherEnable(true)
                    .setMode(OneTrack.Mode.APP).build());
            com.xiaomi.onetrack.OneTrack.setDebugMode(isDebug);
            Log.i("OneTrackAnalytics", "init");
        }
    }

    /**
     * Tracking errors are printed and swallowed, so reporting never throws to the caller.
     */
    private static void trackApp(String name, Map<String, Object> map) {
        try {
            if (sInit.get()) {
                sAppOneTrack.track(name, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void reportOneTrack(final String name, final Map map, final String keys) {
        try {
            if (!ServerConstants.isChinaMainLand(SmartHomeClient.getCurrentServer())) {
                return;
            }
            // The callback runs on the caller's thread when the config is cached, and otherwise on
            // an IO pool thread.
            OneTrackStatConfig.getInstance().getConfig(this.context, new ConfigCallBack() {
                @Override
                public void getConfigSucc(JSONObject config) {
                    String key = keys;
                    if (config != null) {
                        try {
                            // For example, with config {"key_map":{"click":{"a":"b"}}}, name
                            // "click" and keys "a", key becomes "b". A missing entry or an empty
                            // value falls back to "a".
                            key = config.getJSONObject("key_map").getJSONObject(name).getString(keys);
                            if (key.length() < 1) {
                                key = keys;
                            }
                        } catch (Exception ignored) {
                            key = keys;
                        }
                    }
                    // When the lookup fell back, key equals keys and nothing is tracked. So only
                    // mapped events are reported.
                    if (!TextUtils.isEmpty(key) && !TextUtils.equals(keys, key)) {
                        // A non-null caller map is changed in place by the put below.
                        Map<String, Object> data = map;
                        if (data == null) {
                            data = new HashMap<>();
                        }
                        data.put("tip", key);
                        trackApp(name, data);
                    }
                }

                @Override
                public void getConfigFail() {
                    Log.e("OneTrackAnalytics", "getConfigFail");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
