/*
 * Reads the current Wi-Fi connection through the system WifiManager to report its SSID and
 * frequency. The frequency comes from matching the connected SSID against the latest scan results,
 * and the 5 GHz check builds on that lookup.
 */
package com.smarthome.connect.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.Keep;

import com.xiaomi.smarthome.dddcommon.Infrastruction;

@Infrastruction
@Keep
public class WifiUtils {
    public static int currentWifiFrequency(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = getConnectionInfo(wifi);

        String SSID = wifiInfo.getSSID();
        // strip the surrounding quotes
        SSID = SSID.substring(1, SSID.length() - 1);
        // The first scan result with a matching SSID wins; if none matches, for example with an
        // empty scan list, the result is 0.
        for (ScanResult scanResult : wifi.getScanResults()) {
            if (scanResult.SSID.equals(SSID)) {
                return scanResult.frequency;
            }
        }
        return 0;
    }

    public static String getCurrentSSID(Context context) {
        final WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = getConnectionInfo(wifi);

        String SSID = wifiInfo.getSSID();
        // strip the surrounding quotes
        if (SSID.length() >= 2 && SSID.startsWith("\"") && SSID.endsWith("\"")) {
            // This runs only when both ends are quotes, so an unquoted name is returned unchanged.
            SSID = SSID.substring(1, SSID.length() - 1);
        }
        return SSID;
    }

    /**
     * Returns null when wifiManager is null.
     */
    public static WifiInfo getConnectionInfo(WifiManager wifiManager) {
        if (wifiManager != null) {
            return wifiManager.getConnectionInfo();
        } else {
            return null;
        }
    }


    public static boolean isCurrentWifi5G(Context context) {
        // A frequency above 4900 MHz counts as 5G: 5180 gives true, while 2437 or the 0 no-match
        // result gives false.
        int frequency = currentWifiFrequency(context);

        // frequency is in MHz
        if (frequency > 4900) {
            return true;
        } else {
            return false;
        }
    }
}
