/*
 * Opens a Wi-Fi settings screen through up to three attempts nested in catch blocks. The first two
 * target explicit components, and for servers outside mainland China both are replaced by the
 * Android TV network activity. The last attempt falls back to the generic `ACTION_WIFI_SETTINGS`
 * intent. Each failure is logged and leads to the next attempt, and a failure of the third is only
 * logged.
 */
package com.xiaomi.smarthome.tv.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.frame.server_compact.ServerConstants;

public class LaunchUtils {

    private final static String TAG = "LaunchUtils";
    public static void launchSettingsWifiActivity(Context context){
        Intent intent = new Intent();
        // `FLAG_ACTIVITY_NEW_TASK` lets this start from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClassName("com.xiaomi.mitv.settings", "com.xiaomi.mitv.settings.wifi.MitvWifiActivity");
        // Overrides the component set just above whenever the current server is not mainland
        // China.
        if(!ServerConstants.isChinaMainLand(SmartHomeClient.getCurrentServer())){
            intent.setClassName("com.android.tv.settings", "com.android.tv.settings.connectivity.NetworkActivity");
        }
        try {
            LogUtil.i(TAG, "launchSettingsWifiActivity, try first");
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.i(TAG, "launchSettingsWifiActivity, e1 = " + e.getMessage());
            e.printStackTrace();
            // The same intent and flags are reused, with only the component changed.
            intent.setClassName("com.android.settings", "com.android.settings.wifi.MitvWifiActivity");
            if(!ServerConstants.isChinaMainLand(SmartHomeClient.getCurrentServer())){
                intent.setClassName("com.android.tv.settings", "com.android.tv.settings.connectivity.NetworkActivity");
            }
            try {
                LogUtil.i(TAG, "launchSettingsWifiActivity, try second");
                context.startActivity(intent);
            } catch (Exception e2) {
                LogUtil.i(TAG, "launchSettingsWifiActivity, e2 = " + e2.getMessage());
                e2.printStackTrace();
                // A fresh intent with no explicit component, so the system resolves whichever app
                // handles Wi-Fi settings.
                Intent intentSys = new Intent(Settings.ACTION_WIFI_SETTINGS);
                intentSys.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try{
                    LogUtil.i(TAG, "launchSettingsWifiActivity, try third");
                    context.startActivity(intentSys);
                }catch (Exception e3){
                    LogUtil.i(TAG, "launchSettingsWifiActivity, e3 = " + e3.getMessage());
                    e3.printStackTrace();
                }
            }
        }
    }
}
