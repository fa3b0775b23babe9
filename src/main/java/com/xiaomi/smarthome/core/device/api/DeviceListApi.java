/*
 * Fetches the account's full device list from the cloud and turns the JSON answer into Device
 * objects. updateAllDeviceList copies the caller's query, adds the shared homes and sends the
 * request through the RC4 API. On success it checks the response code before parsing "list" and
 * "share_home_devices" with parseDevices and parseDevice. Every error, whether from building the
 * request, from the network, or from a bad code or shape of the answer, reaches the caller's
 * onFailure, and onSuccess gets only a fully parsed AllDeviceData.
 */
package com.xiaomi.smarthome.core.device.api;

import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetError;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.core.entity.net.NetResult;
import com.xiaomi.smarthome.core.server.internal.NetCallback;
import com.xiaomi.smarthome.core.server.internal.NetHandle;
import com.xiaomi.smarthome.core.server.internal.api.SmartHomeRc4Api;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.ErrorCode;
import com.xiaomi.smarthome.homeroom.model.Home;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account's devices from the cloud: POST /v2/home/device_list with the caller's query plus
 * "share_homes":[{"home_id","owner_id"}] answers {"list":[device..],"share_home_devices":
 * {home_id:[device..]}}. A device's keys are the field names of Device ("extra" is a JSON object).
 */
public class DeviceListApi {

    /**
     * All three collections start non-null and empty, so a part missing from the answer leaves an
     * empty collection rather than null.
     */
    public static class AllDeviceData {
        /** Devices bound to the account (owned, family or shared one by one). */
        public ArrayList<Device> bind = new ArrayList<>();
        /** Devices found by this device itself rather than listed by the cloud; none here. */
        public ArrayList<Device> local = new ArrayList<>();
        /** The devices of each home shared to the account, by home id. */
        public Map<String, List<Device>> sharedHomeDevices = new ConcurrentHashMap<>();
    }

    /**
     * Returns null after already calling onFailure when the payload cannot be built; otherwise
     * returns the handle of the sent request.
     */
    public NetHandle updateAllDeviceList(List<Home> shareHomes, JSONObject query,
                                         final NetCallback<AllDeviceData, NetError> callback) {
        JSONObject data;
        try {
            // Copying through toString and reparsing means adding "share_homes" never changes the
            // caller's object.
            data = new JSONObject(query.toString());
            JSONArray homes = new JSONArray();
            for (Home home : shareHomes) {
                // The owner uid is sent as a string, e.g. a home owned by uid 42 gives
                // "owner_id":"42".
                homes.put(new JSONObject().put("home_id", home.getId())
                        .put("owner_id", String.valueOf(home.getOwnerUid())));
            }
            data.put("share_homes", homes);
        } catch (JSONException e) {
            // This failure is reported synchronously, before any request goes out.
            callback.onFailure(new NetError(ErrorCode.ERROR_PARAM_JSON_ERROR.getCode(), e.getMessage()));
            return null;
        }
        List<KeyValuePair> queries = new ArrayList<>();
        // The whole payload travels as a single "data" query parameter.
        queries.add(new KeyValuePair("data", data.toString()));
        NetRequest request = new NetRequest.Builder().method("POST").path("/v2/home/device_list")
                .addQueries(queries).build();
        return SmartHomeRc4Api.getInstance().sendRequest(request, new NetCallback<NetResult, NetError>() {
            @Override
            public void onSuccess(NetResult result) {
                AllDeviceData all = new AllDeviceData();
                try {
                    JSONObject response = new JSONObject(result.mResponse);
                    // A missing "code" reads as 0; any code that ErrorCode does not map to SUCCESS
                    // reports failure with the message and keeps the raw response as extra text.
                    int code = response.optInt("code");
                    if (ErrorCode.valueof(code) != ErrorCode.SUCCESS) {
                        callback.onFailure(new NetError(code, response.optString("message"), result.mResponse));
                        return;
                    }
                    // getJSONObject throws when "result" is missing and lands in the format-error
                    // catch, whereas a missing "list" or "share_home_devices" just leaves an empty
                    // collection.
                    JSONObject json = response.getJSONObject("result");
                    all.bind = parseDevices(json.optJSONArray("list"));
                    JSONObject shared = json.optJSONObject("share_home_devices");
                    if (shared != null) {
                        // Each key is a home id mapped to its parsed devices; a value that is not
                        // an array gives an empty list.
                        for (Iterator<String> keys = shared.keys(); keys.hasNext(); ) {
                            String homeId = keys.next();
                            all.sharedHomeDevices.put(homeId, parseDevices(shared.optJSONArray(homeId)));
                        }
                    }
                } catch (JSONException e) {
                    // Any parse failure discards whatever was parsed so far and reports a single
                    // format error.
                    callback.onFailure(new NetError(ErrorCode.INVALID.getCode(), "wrong response format"));
                    return;
                }
                // Called outside the try, so an exception thrown by the caller's onSuccess is
                // never mistaken for a format error.
                callback.onSuccess(all);
            }

            @Override
            public void onFailure(NetError error) {
                callback.onFailure(error);
            }

            // Cached responses are ignored, so the callback fires once, with live data or an
            // error.
            @Override
            public void onCache(NetResult result) {
            }
        });
    }

    private static ArrayList<Device> parseDevices(JSONArray array) {
        ArrayList<Device> devices = new ArrayList<>();
        // A null array gives an empty list, and entries that are not JSON objects are skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                devices.add(parseDevice(json));
            }
        }
        return devices;
    }

    private static Device parseDevice(JSONObject json) {
        // Missing keys take org.json defaults: "" for strings, 0 for ints and false for booleans.
        Device device = new Device(json.optString("did"), json.optString("model"));
        device.name = json.optString("name");
        device.mac = json.optString("mac");
        device.ip = json.optString("ip");
        device.token = json.optString("token");
        device.parentId = json.optString("parentId");
        device.parentModel = json.optString("parentModel");
        device.specUrn = json.optString("specUrn");
        device.ownerName = json.optString("ownerName");
        device.ownerId = json.optString("ownerId");
        device.ssid = json.optString("ssid");
        device.bssid = json.optString("bssid");
        device.orderTimeJString = json.optString("orderTimeJString");
        device.version = json.optString("version");
        device.desc = json.optString("desc");
        device.pid = json.optInt("pid");
        device.rssi = json.optInt("rssi");
        device.resetFlag = json.optInt("resetFlag");
        device.showMode = json.optInt("showMode");
        device.hideMode = json.optInt("hideMode");
        device.permitLevel = json.optInt("permitLevel");
        device.comFlag = json.optInt("comFlag");
        device.isSetPinCode = json.optInt("isSetPinCode");
        device.isOnline = json.optBoolean("isOnline");
        // optDouble would give NaN for a missing key, so the explicit 0 keeps absent coordinates
        // at zero.
        device.latitude = json.optDouble("latitude", 0);
        device.longitude = json.optDouble("longitude", 0);
        device.extra = json.optJSONObject("extra");
        // The text form of extra, null when "extra" is absent or not an object.
        device.extrainfo = device.extra == null ? null : device.extra.toString();
        return device;
    }
}
