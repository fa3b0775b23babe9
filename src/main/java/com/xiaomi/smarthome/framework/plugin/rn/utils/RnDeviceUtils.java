/*
 * Device helpers for plugin pages. One part classifies a model string by its middle segment, for
 * example to detect TVs. The other replays Bluetooth discovery results saved in MMKV as local
 * broadcasts: processBleDiscoveredData reads one stored JSON record, sends a services event and
 * then one characteristics event per service, and clears the record so the same data is not sent
 * twice.
 */
package com.xiaomi.smarthome.framework.plugin.rn.utils;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.library.common.util.MMKVManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class RnDeviceUtils {
    public static final String CATEGORY_TV = "tv";

    /**
     * Needs at least three dot-separated segments. "xiaomi.tv.v1" gives "tv", so isTV returns
     * true, while "xiaomi.tv" gives "".
     */
    public static String getCategory(String model) {
        if (TextUtils.isEmpty(model)) {
            return "";
        }
        String str = "";
        String[] modelArray = model.split("\\.");
        if (modelArray != null && modelArray.length > 2) {
            str = modelArray[1];
        }
        return str;
    }

    public static boolean isTV(String model) {
        String category = getCategory(model);
        return TextUtils.equals(category, CATEGORY_TV);
    }

    /**
     * 将保存的蓝牙发现数据以广播发出，然后清空
     */
    public static void processBleDiscoveredData() {
        try {
            String discover_ble_Data;
            // The record is read as {"mac": ..., "services": [{"uuid": ..., "chars": [...]}]}; an
            // empty or absent value means there is nothing to replay.
            discover_ble_Data = MMKVManager.getMMKV("pin_page_ble_data_save").decodeString("ble_data");
            if (TextUtils.isEmpty(discover_ble_Data)) {
                return;
            }
            JSONObject jsonObject = new JSONObject(discover_ble_Data);
            String mac = jsonObject.optString("mac");
            JSONArray jsonArray = jsonObject.optJSONArray("services");
            String[] service = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject serviceObj = jsonArray.optJSONObject(i);
                service[i] = serviceObj.optString("uuid");
            }
            // The services event carries every service UUID in one array and is sent before any
            // characteristics event.
            LocalBroadcastManager.getInstance(VelvaVioEnvironment.getAppContext()).sendBroadcast(
                    new Intent().setAction("discoverservices_callback").putExtra("emit_mac", mac)
                            .putExtra("emit_uuid", service));
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject serviceObj = jsonArray.optJSONObject(i);
                String serviceId = serviceObj.optString("uuid");
                JSONArray characteristicArray = serviceObj.optJSONArray("chars");
                String[] characteristic = new String[characteristicArray.length()];
                for (int j = 0; j < characteristicArray.length(); ++j) {
                    characteristic[j] = characteristicArray.optString(j);
                }
                // Each characteristics event names its service through emit_serviceid and lists
                // that service's chars as emit_uuid.
                LocalBroadcastManager.getInstance(VelvaVioEnvironment.getAppContext()).sendBroadcast(
                        new Intent().setAction("discovercharacteristics_callback")
                                .putExtra("emit_mac", mac)
                                .putExtra("emit_serviceid", serviceId)
                                .putExtra("emit_uuid", characteristic));
            }
            RnPluginLog.addFrameworkLog("pin ble discover data : " + discover_ble_Data);
            // Clearing happens only after every broadcast has been sent. If parsing or sending
            // throws, control jumps to the catch, this line is skipped, and the record stays
            // stored.
            MMKVManager.getMMKV("pin_page_ble_data_save").encode("ble_data", "");
        }
        catch (Exception e) {
            RnPluginLog.addFrameworkLog("pin ble discover err : " + Log.getStackTraceString(e));
        }
    }

}
