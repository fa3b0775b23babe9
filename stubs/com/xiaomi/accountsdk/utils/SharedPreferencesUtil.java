// Stand-in for the account SDK's preferences helper (com.xiaomi.accountsdk.utils): strings in one
// named preferences file of the app.
package com.xiaomi.accountsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private final SharedPreferences prefs;

    public SharedPreferencesUtil(Context context, String file) {
        prefs = context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
