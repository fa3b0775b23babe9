/*
 * Returns the device's Android ID, keeping a copy in a multi-process MMKV store so later calls
 * read the cache instead of Settings.Secure. getAndroidId reads the cache and falls back to
 * refreshAndSaveAndroidId, which queries Settings and writes the result back. getString routes
 * ANDROID_ID lookups through that cached path and passes every other key straight to
 * Settings.Secure.
 */
package com.xiaomi.smarthome.library.deviceId;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mmkv.MMKV;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;

/**
 * 获取 android id getString操作
 */
public class AndroidIdCompat {
    private static final String TAG = "AndroidIdCompat";

    private static final String CACHE_NAME = "smart.android.id.data.info";

    public static synchronized String getAndroidId() {
        String cacheId = getCacheAndroidId();
        Log.d(TAG, TextUtils.isEmpty(cacheId) ? "Android Id get from Settings" : "Android Id get from Cache");
        // The cache returns "" when the key has never been written, so a first call or an empty
        // stored value triggers a fresh read and store.
        if (TextUtils.isEmpty(cacheId)) {
            return refreshAndSaveAndroidId();//缓存android id
        }
        return cacheId;

    }

    private static String getCacheAndroidId() {
        MMKV cache;
        // MULTI_PROCESS_MODE lets every process of the app share one cached value.
        cache = MMKV.mmkvWithID(CACHE_NAME, MMKV.MULTI_PROCESS_MODE);
        return cache.decodeString("cache_android_id", "");
    }

    public static String getString(ContentResolver contentResolver, String str) {
        Log.i(TAG, "getString replace");
        if (Settings.Secure.ANDROID_ID.equals(str)) {
            return getAndroidId();
        }
        return Settings.Secure.getString(contentResolver, str);
    }

    public synchronized static String refreshAndSaveAndroidId() {
        MMKV cache = MMKV.mmkvWithID(CACHE_NAME, MMKV.MULTI_PROCESS_MODE);
        String androidId = Settings.Secure.getString(VelvaVioEnvironment.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Whatever Settings returns overwrites the cached entry on each refresh.
        cache.encode("cache_android_id", androidId);
        return androidId;
    }
}
