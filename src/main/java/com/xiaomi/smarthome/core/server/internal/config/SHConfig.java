/*
 * Keeps integer, long and string settings in Android SharedPreferences. When an account is logged
 * in it uses a per-account file, and otherwise a shared file. One lazily created instance holds
 * the current preferences handle: the constructor sets it, and changeNewUser replaces it after the
 * login state changes. On first creation while logged in, int, long and string entries from the
 * shared file are copied into the account's file, and the shared file is then emptied.
 */
package com.xiaomi.smarthome.core.server.internal.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.smarthome.account.AccountDepApi;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.library.common.threadpool.ThreadPoolManager;

import java.util.Map;

public class SHConfig {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile SHConfig sInstance;
    private Context mAppContext;
    /**
     * All getters and setters go through this handle, so after changeNewUser they act on the newly
     * selected file.
     */
    private SharedPreferences prefences;

    private SHConfig() {
        mAppContext = VelvaVioEnvironment.getAppContext();
        if (AccountDepApi.getInstance().isMiLoggedIn()) {
            SharedPreferences sharedPreferences = mAppContext.getSharedPreferences("SHConfig",
                    Activity.MODE_PRIVATE);
            // The file name carries the account id, so an id of 123 gives the file SHConfig_123.
            prefences = mAppContext.getSharedPreferences("SHConfig_" + AccountDepApi.getInstance()
                            .getMiId(),
                    Activity.MODE_PRIVATE);
            // Move the int, long and string entries of the shared file into the per-user file
            Map<String, ?> map = sharedPreferences.getAll();
            if (map != null) {
                SharedPreferences.Editor editor = prefences.edit();
                // Only Integer, Long and String values are copied, so values of any other type are
                // lost when the shared file is cleared below.
                for (Map.Entry entry : map.entrySet()) {
                    Object object = entry.getValue();
                    if (object instanceof Integer) {
                        editor.putInt((String) (entry.getKey()), (Integer) (entry.getValue()));
                    } else if (object instanceof Long) {
                        editor.putLong((String) (entry.getKey()), (Long) (entry.getValue()));
                    } else if (object instanceof String) {
                        editor.putString((String) (entry.getKey()), (String) (entry.getValue()));
                    }
                }
                // The copy is committed synchronously before the shared file is cleared, so the
                // migrated values are written first.
                editor.commit();
            }
            SharedPreferences.Editor oldEditor = sharedPreferences.edit();
            oldEditor.clear();
            oldEditor.commit();
        } else {
            prefences = mAppContext.getSharedPreferences("SHConfig", Activity.MODE_PRIVATE);
        }

    }

    public static SHConfig getInstance() {
        if (sInstance == null) {
            synchronized (SHConfig.class) {
                if (sInstance == null) {
                    sInstance = new SHConfig();
                }
            }
        }
        return sInstance;
    }


    /**
     * Unlike the constructor, this switches files without migrating anything from the shared file.
     */
    public void changeNewUser() {
        if (AccountDepApi.getInstance().isMiLoggedIn()) {
            prefences = VelvaVioEnvironment.getAppContext().getSharedPreferences("SHConfig_" + AccountDepApi
                    .getInstance().getMiId(), Activity.MODE_PRIVATE);
        } else {
            prefences = VelvaVioEnvironment.getAppContext().getSharedPreferences("SHConfig", Activity.MODE_PRIVATE);
        }
    }

    public void setSetting(int settingValue, String key) {
        SharedPreferences.Editor editor = prefences.edit();
        editor.remove(key);
        editor.putInt(key, settingValue);
        editor.apply();
    }

    public void setSetting(String key, long time) {
        SharedPreferences.Editor editor = prefences.edit();
        editor.remove(key);
        editor.putLong(key, time);
        editor.apply();
    }

    public void setSetting(String key, String value) {
        SharedPreferences.Editor editor = prefences.edit();
        editor.remove(key);
        editor.putString(key, value);
        editor.apply();
    }


    public int getSettingInt(String key) {
        // A missing key returns -1, so a stored -1 cannot be told apart from an absent setting.
        return prefences.getInt(key, -1);
    }

    public long getSettingLong(String key) {
        return prefences.getLong(key, -1);
    }

    public String getSettingString(String key) {
        return prefences.getString(key, "");
    }

    public void setSettingAsync(final int settingValue, final String key) {
        // The caller returns before the write happens, so an immediate read may still see the old
        // value.
        ThreadPoolManager.executeTask(new Runnable() {
            @Override
            public void run() {
                setSetting(settingValue, key);
            }
        });
    }

}
