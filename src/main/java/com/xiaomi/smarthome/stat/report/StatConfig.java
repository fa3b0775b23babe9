/*
 * Maps statistic parameter keys to replacement ids from the bundled asset "stat_config.json",
 * through one shared instance. The config is loaded in the constructor and retried lazily on later
 * calls while it is still null. A null app context, or a read or parse failure, leaves it null.
 */
package com.xiaomi.smarthome.stat.report;

import android.content.Context;

import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.library.common.util.IOUtils;
import com.xiaomi.smarthome.utils.StatUtils;

import java.io.InputStream;

import org.json.JSONObject;

public class StatConfig {

    private static StatConfig instance = new StatConfig();

    public static StatConfig getInstance() {
        return instance;
    }

    private JSONObject config = null;

    private StatConfig() {
        getConfig();
    }

    /**
     * Caches only a successful parse, so failed loads are retried on the next lookup.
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
            ins = context.getResources().getAssets().open("stat_config.json");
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
            if (keyMap == null) {
                return  key;
            }
            JSONObject nMap = keyMap.getJSONObject(name);
            if (nMap == null) {
                return key;
            }
            // Missing "key_map", name or key entries raise a JSONException caught below. That
            // case, like a null or empty mapping, returns the key as given. For example,
            // {"key_map":{"pay":{"amt":"a1"}}} maps ("pay","amt") to "a1".
            String mappedKey = nMap.getString(key);
            if (mappedKey == null || mappedKey.length() < 1) {
                mappedKey = key;
            }
            key = mappedKey;
        } catch (Exception e) {

        }
        return key;
    }
}
