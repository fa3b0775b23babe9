// Stand-in for the push SDK's client (com.xiaomi.mipush.sdk.MiPushClient): registering gives the app
// a registration id of its own on this device (random, kept in the app's preferences with the app
// id it was made for). No push server is reached, so no message arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {
    private static final String PREFS = "mipush_stand_in";

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString("reg_id", null) != null && appId != null && appId.equals(prefs.getString("app_id", null))) {
            return;
        }
        prefs.edit().putString("app_id", appId).putString("reg_id", UUID.randomUUID().toString().replace("-", "")).apply();
    }

    /**
     * The registration id, or null while the app is not registered.
     */
    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
