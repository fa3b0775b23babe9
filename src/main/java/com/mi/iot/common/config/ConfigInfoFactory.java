package com.mi.iot.common.config;

public class ConfigInfoFactory {

    public static ConfigInfo createWifiConfigInfo(String ssid, String bssid, String capabilities, int rssi) {
        // The SSID is expected as "<model with dashes>_<suffix>"; dashes in the model become dots
        String[] array = ssid.split("_");
        // Any SSID without exactly one underscore, e.g. "a_b_c" or "abc", yields null rather than
        // a ConfigInfo.
        if (array.length != 2) {
            return null;
        }
        // For example "x-y-z_1a2b" gives the model "x.y.z".
        String model = array[0].replace("-", ".");
        return new ConfigInfo(ssid, bssid, capabilities, rssi, model);
    }

    public static ConfigInfo createBleConfigInfo(String name, String address) {
        return new ConfigInfo(name, address);
    }
}
