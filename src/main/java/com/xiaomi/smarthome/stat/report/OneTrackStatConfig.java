/*
 * Maps statistic parameter keys to replacement ids read from the bundled asset
 * "stat_config_onetrack.json", through one shared instance. The constructor tries to load the
 * asset right away. If there is no app context yet, or the asset fails to open or parse, config
 * stays null and each later lookup tries the load again. getMappedKeyId returns the key unchanged
 * when there is no config, no "key_map" entry, no entry for the name, or an empty mapping.
 */
package com.xiaomi.smarthome.stat.report;

import android.content.Context;

import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.library.common.util.IOUtils;
import com.xiaomi.smarthome.utils.StatUtils;

import java.io.InputStream;

import org.json.JSONObject;

public class OneTrackStatConfig {

    private static OneTrackStatConfig instance = new OneTrackStatConfig();

    public static OneTrackStatConfig getInstance() {
        return instance;
    }

    private JSONObject config = null;

    private OneTrackStatConfig() {
        getConfig();
    }

    /**
     * Returns the cached object once a load has succeeded. Otherwise it returns null, or whatever
     * a new load attempt produces.
     */
    private JSONObject getConfig() {
        if (config != null) {
            return config;
        }
        InputStream ins = null;
        Context context = VelvaVioEnvironment.getAppContext();
        if (context == null) {
            return null;
        }
        try {
            ins = context.getResources().getAssets().open("stat_config_onetrack.json");
            byte[] bytes = StatUtils.readAll(ins);
            String str = new String(bytes);
            config = new JSONObject(str);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(ins);
        }
        return config;
    }

    public String getMappedKeyId(String name, String key) {
        JSONObject config = getConfig();
        if (config == null) {
            return key;
        }
        try {
            JSONObject keyMap = config.getJSONObject("key_map");
            // With key_map {"login":{"uid":"k1"}}, a lookup of ("login","uid") gives "k1". Missing
            // objects or keys throw JSONException, and the empty catch keeps the original key.
            String mappedKey = keyMap.getJSONObject(name).getString(key);
            if (mappedKey.length() < 1) {
                mappedKey = key;
            }
            key = mappedKey;
        } catch (Exception e) {

        }
        return key;
    }

}
