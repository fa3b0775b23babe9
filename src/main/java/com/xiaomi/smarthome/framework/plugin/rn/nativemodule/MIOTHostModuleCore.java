/*
 * Exposes a React Native native module named "MIOTHost" to JavaScript. It provides locale and
 * time-zone constants, and a string key-value store backed by SharedPreferences. It also forwards
 * page-close requests to the runtime provider held by the RnFrameworkInitManager singleton. Reads
 * check the store returned by getSharedPreferencesV2 first, and fall back to the one from
 * getSharedPreferences. A value found only in the fallback store is copied into the V2 store, so
 * later reads find it there.
 */
package com.xiaomi.smarthome.framework.plugin.rn.nativemodule;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.xiaomi.smarthome.core.server.internal.util.LocaleUtil;
import com.xiaomi.smarthome.framework.plugin.rn.RnFrameworkInitManager;
import com.xiaomi.smarthome.framework.plugin.rn.log.MRnLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

@ReactModule(name = MIOTHostModuleCore.NAME)
public class MIOTHostModuleCore extends MIOTBaseJavaModule {

    private static final String TAG = "MIOTHostModuleCore";
    public static final String NAME = "MIOTHost";
    

    public MIOTHostModuleCore(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();

        // "language" is formatted by LocaleUtil, while "systemLanguage" below is assembled by hand
        // from the same default locale.
        constants.put("language", LocaleUtil.getString(Locale.getDefault()));
        constants.put("timeZone", TimeZone.getDefault().getID());
        Locale locale = Locale.getDefault();
        // If the locale is null, the "systemLanguage" key is left out of the map and an error is
        // logged.
        if(locale != null){
            String country = locale.getCountry();
            // For example, language "en" with country "US" gives "en_US", and an empty country
            // gives just "en".
            String language = TextUtils.isEmpty(country)?locale.getLanguage() : locale.getLanguage() + "_" + country;
            constants.put("systemLanguage",language);
        }else{
            Log.e("miot-rn-plugin","MIOTHostModule  Locale.getDefault is null...");
        }

        MRnLog.i(TAG,"miot host to js params : " + constants);
        return constants;
    }

    @ReactMethod
    public void loadInfoCallback(String key, Callback listener) {
        // 新的key尝试不到，再尝试取旧key的数据
        String data = getSharedPreferencesV2().getString(key, "");
        // The fallback store is read only when the V2 store returns an empty string. A non-empty
        // result is copied forward through saveInfo.
        if (TextUtils.isEmpty(data)) {
            data = getSharedPreferences().getString(key, "");
            if (!TextUtils.isEmpty(data)) {
                saveInfo(key, data);
            }
        }
        // The listener is invoked once, with an empty string when neither store has the key.
        listener.invoke(data);
    }

    /**
     * 从js侧保存的值写入到SharedPreferences。保存后原生侧也可以取到了
     */
    @ReactMethod
    public void saveInfo(String key, String val) {
        // Editor.apply updates the in-memory preferences at once and writes to disk
        // asynchronously, so a read right after this sees the new value.
        getSharedPreferencesV2().edit().putString(key, val).apply();
    }

    @ReactMethod
    public void closeCurrentPage(ReadableMap data) {

        Activity act = getCurrentActivity();
        // Without a current activity the request is dropped after logging, and JavaScript gets no
        // signal.
        if (act == null) {
            MRnLog.i(TAG, "closeCurrentPage activity is null");
            return;
        }
        RnFrameworkInitManager.getInstance().getRnRuntimeProvider().closeCurrentPage(data,act);
    }


    public void jumpToPluginResultCallback(boolean success, WritableMap result){

    }

    public void jumpToThirdpartyAppResultCallback(boolean success, WritableMap result) {

    }
}
