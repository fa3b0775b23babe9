/*
 * Holds a built-in JSON table that pairs device model identifiers with firmware version strings,
 * and compares such version strings numerically. getSupportBleGatewayFirmwareList turns the
 * constant into model/version records through parse on its first call and caches them in a static
 * field for later calls. compareFirmwareVersion does not use the list.
 */
package com.xiaomi.smarthome.rn.plugin.gateway;

import android.text.TextUtils;

import com.xiaomi.smarthome.library.bluetooth.utils.BluetoothLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupportBleGatewayFirmwareVersion {
    /**
     * Null until the first getSupportBleGatewayFirmwareList call; it stays null if parsing the
     * constant throws, so that call returns null and the next call tries again.
     */
    private static List<SupportBleGatewayFirmwareVersion> mSupportBleGatewayFirmwareList;
    private static final String DEFAULT_BLE_GATEWAY_CONFIG = "[{\"model\":\"mijia.camera.v1\",\"firmware_version\":\"3.3.9_0140\"},{\"model\":\"hhcc.bleflowerpot.v2\",\"firmware_version\":\"1.5.3_0\"},{\"model\":\"yeelink.light.bslamp1\",\"firmware_version\":\"1.5.3_0\"},{\"model\":\"yeelink.light.ceiling1\",\"firmware_version\":\"1.5.3_0\"},{\"model\":\"yeelink.light.ceiling2\",\"firmware_version\":\"1.5.3_0\"},{\"model\":\"yeelink.light.ceiling3\",\"firmware_version\":\"1.5.3_0\"},{\"model\":\"yeelink.light.ceiling4\",\"firmware_version\":\"1.5.3_0\"},{\"model\":\"yeelink.light.ceiling5\",\"firmware_version\":\"1.5.3_0\"},{\"model\":\"philips.light.moonlight\",\"firmware_version\":\"1.5.3_0\"},{\"model\":\"philips.light.zyceiling\",\"firmware_version\":\"1.5.3_0\"},{\"model\":\"philips.light.ceiling\",\"firmware_version\":\"1.5.3_0\"},{\"model\":\"rotai.massage.rt5850\",\"firmware_version\":\"1.5.3_0\"},{\"model\":\"tinymu.toiletlid.v1\",\"firmware_version\":\"1.5.3_0\"}]";

    public String model;
    public String firmwareVesion;

    /**
     * Returns a negative, zero or positive int, and an empty or null string sorts below any
     * non-empty one.
     */
    public static int compareFirmwareVersion(String firmwareVersion1, String firmwareVersion2) {
        if (TextUtils.isEmpty(firmwareVersion1) && TextUtils.isEmpty(firmwareVersion2)) {
            return 0;
        }

        if (TextUtils.isEmpty(firmwareVersion1)) {
            return -1;
        }

        if (TextUtils.isEmpty(firmwareVersion2)) {
            return 1;
        }

        // Splits on dots and underscores alike, so "1.5.3_0" becomes the segments 1, 5, 3 and 0.
        String[] version1 = firmwareVersion1.split("[._]");
        String[] version2 = firmwareVersion2.split("[._]");
        int lowestVersionLength = Math.min(version1.length, version2.length);

        for (int i = 0; i < lowestVersionLength; i++) {
            int result = 0;

            try {
                // Compares segments as integers, so "10" ranks above "9"; for "1.5.3_0" against
                // "1.5.10_0" the third pair gives 3 - 10 = -7, which is returned.
                result = Integer.parseInt(version1[i]) - Integer.parseInt(version2[i]);
            } catch (Exception e) {
                BluetoothLog.e(e);
                // A segment that is not a number makes the two versions compare equal instead of
                // throwing.
                return 0;
            }

            if (result != 0) {
                return result;
            }

        }

        // When all shared segments match, the version with more segments wins; "1.5" against
        // "1.5.0" gives 2 - 3 = -1.
        return version1.length - version2.length;
    }

    public static List<SupportBleGatewayFirmwareVersion> getSupportBleGatewayFirmwareList() {
        if (mSupportBleGatewayFirmwareList == null) {
            try {
                JSONArray jsonArray = new JSONArray(DEFAULT_BLE_GATEWAY_CONFIG);
                mSupportBleGatewayFirmwareList = parse(jsonArray);
            } catch (JSONException e) {
                //ignore
            }
        }

        return mSupportBleGatewayFirmwareList;
    }

    public static List<SupportBleGatewayFirmwareVersion> parse(JSONArray configArray) {
        List<SupportBleGatewayFirmwareVersion> firmwareVersionList = new ArrayList<>();
        // Null or empty input gives an empty list, never null.
        if (configArray == null || configArray.length() == 0) {
            return firmwareVersionList;
        }
        for (int i = 0; i < configArray.length(); i++) {
            JSONObject jsonObject = configArray.optJSONObject(i);
            if (jsonObject != null) {
                String model = jsonObject.optString("model");
                String firmwareVesion = jsonObject.optString("firmware_version");
                // optString yields an empty string for a missing key, so entries lacking either
                // field are skipped, just as non-object elements are skipped by the null check.
                if (TextUtils.isEmpty(model) || TextUtils.isEmpty(firmwareVesion)) {
                    continue;
                }
                SupportBleGatewayFirmwareVersion version = new SupportBleGatewayFirmwareVersion();
                version.model = model;
                version.firmwareVesion = firmwareVesion;
                firmwareVersionList.add(version);
            }
        }

        return firmwareVersionList;
    }
}
