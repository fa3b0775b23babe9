/*
 * Finds the current home's devices whose spec type is air purifier, air conditioner or
 * temperature-humidity sensor, and records which spec properties to read from each. getRoomDevice
 * selects online, non-shared devices of those three types. getSpecDevices turns them into
 * RoomSpecDevice entries listing the service and property ids (siid, piid) of temperature,
 * humidity and PM2.5 properties. The other helpers reshape that list into a did-keyed map, a JSON
 * array of did/siid/piid items, or 'prop.siid.piid' subscription names for one device. Types are
 * always taken from the fourth colon-separated segment of a type URN.
 */
package com.xiaomi.smarthome.tv.roomDevice;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.spec.instance.SpecDevice;
import com.xiaomi.smarthome.device.api.spec.instance.SpecProperty;
import com.xiaomi.smarthome.device.api.spec.instance.SpecService;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomDeviceUtil {
    /**
     * These values are compared against the fourth colon-separated segment of device, service and
     * property type URNs.
     */
    public static final String AIR_CONDITIONER_SERVICE_NAME = "environment";
    public static final String AIR_CONDITIONER_TEMPERATURE = "temperature";
    public static final String AIR_PURIFIER_PM25 = "pm2.5-density";
    public static final String AIR_PURIFIER_RALATIVE_HUMIDITY = "relative-humidity";
    public static final String AIR_PURIFIER_SERVICE_NAME = "environment";
    public static final String AIR_PURIFIER_TEMPERATURE = "temperature";
    private static final String TAG = "RoomDeviceUtil";
    public static final String TYPE_AIRCONDITIONER = "air-conditioner";
    public static final String TYPE_AIR_PURIFIER = "air-purifier";
    public static final String TYPE_TEMPERATURE_HUMIDITY_SENSOR = "temperature-humidity-sensor";

    /**
     * For each device with a non-empty spec URN and a found spec instance, builds one
     * RoomSpecDevice of deviceType 1, 2 or 3. Devices of other types, or without a URN or spec
     * instance, are dropped, and a null or empty list gives an empty result.
     */
    public static List<RoomSpecDevice> getSpecDevices(List<Device> list) {
        ArrayList result = new ArrayList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Device device = list.get(i);
                SpecDevice specInstance = MiotSpecCardManager.getInstance().getSpecInstance(device.getSpecUrn());
                String specUrn = device.specUrn;
                // The type is the fourth segment, so "x:y:device:air-purifier:1" yields
                // "air-purifier". A URN with fewer than four segments makes the index throw
                // ArrayIndexOutOfBoundsException, which this method does not catch, unlike
                // getRoomDevice.
                if (specUrn != null && !specUrn.equals("")) {
                    // the device type is the fourth segment of the spec URN
                    String deviceType = device.specUrn.split(":")[3];
                    if (specInstance != null) {
                        // Air purifiers become deviceType 2. Each property of an "environment"
                        // service is recorded by its type: temperature as 1, relative humidity as
                        // 2 and PM2.5 density as 3, matching the RoomProperty constants. Other
                        // properties are ignored, and the device is still added even if none
                        // match.
                        if (deviceType.equals(TYPE_AIR_PURIFIER)) {
                            RoomSpecDevice roomSpecDevice = new RoomSpecDevice();
                            roomSpecDevice.did = device.did;
                            roomSpecDevice.deviceType = 2;
                            Map<Integer, SpecService> services = specInstance.getServices();
                            // Each value is fetched by its boxed key, and services or properties
                            // with null type data are skipped instead of causing a failure.
                            for (Integer serviceId : services.keySet()) {
                                SpecService specService = services.get(serviceId.intValue());
                                if (specService != null && specService.getType() != null && specService.getType().split(":")[3].equals("environment")) {
                                    Map<Integer, SpecProperty> properties = specService.getProperties();
                                    for (Integer propertyId : properties.keySet()) {
                                        SpecProperty specProperty = properties.get(propertyId.intValue());
                                        if (specProperty != null && specProperty.getDefinition() != null && specProperty.getDefinition().getType() != null) {
                                            // For a definition type such as
                                            // "a:b:property:temperature:c", the segment is
                                            // "temperature", which gives propertyType 1.
                                            String propType = specProperty.getDefinition().getType().split(":")[3];
                                            if (propType.equals("temperature")) {
                                                RoomProperty roomProperty = new RoomProperty();
                                                roomProperty.siid = specService.getIid();
                                                roomProperty.piid = specProperty.getIid();
                                                roomProperty.propertyType = 1;
                                                roomSpecDevice.roomPropertyList.add(roomProperty);
                                            } else if (propType.equals(AIR_PURIFIER_RALATIVE_HUMIDITY)) {
                                                RoomProperty roomProperty = new RoomProperty();
                                                roomProperty.siid = specService.getIid();
                                                roomProperty.piid = specProperty.getIid();
                                                roomProperty.propertyType = 2;
                                                roomSpecDevice.roomPropertyList.add(roomProperty);
                                            } else if (propType.equals("pm2.5-density")) {
                                                RoomProperty roomProperty = new RoomProperty();
                                                roomProperty.siid = specService.getIid();
                                                roomProperty.piid = specProperty.getIid();
                                                roomProperty.propertyType = 3;
                                                roomSpecDevice.roomPropertyList.add(roomProperty);
                                            }
                                        }
                                    }
                                }
                            }
                            result.add(roomSpecDevice);
                        } else if (deviceType.equals(TYPE_AIRCONDITIONER)) {
                            RoomSpecDevice roomSpecDevice = new RoomSpecDevice();
                            roomSpecDevice.did = device.did;
                            roomSpecDevice.deviceType = 1;
                            Map<Integer, SpecService> services = specInstance.getServices();
                            for (Integer serviceId : services.keySet()) {
                                SpecService specService = services.get(serviceId.intValue());
                                if (specService != null && specService.getType() != null && specService.getType().split(":")[3].equals("environment")) {
                                    Map<Integer, SpecProperty> properties = specService.getProperties();
                                    for (Integer propertyId : properties.keySet()) {
                                        SpecProperty specProperty = properties.get(propertyId.intValue());
                                        if (specProperty != null && specProperty.getDefinition() != null && specProperty.getDefinition().getType() != null && specProperty.getDefinition().getType().split(":")[3].equals("environment")) {
                                            RoomProperty roomProperty = new RoomProperty();
                                            roomProperty.siid = specService.getIid();
                                            roomProperty.piid = specProperty.getIid();
                                            roomProperty.propertyType = 1;
                                            roomSpecDevice.roomPropertyList.add(roomProperty);
                                        }
                                    }
                                }
                            }
                            result.add(roomSpecDevice);
                        } else if (deviceType.equals(TYPE_TEMPERATURE_HUMIDITY_SENSOR)) {
                            RoomSpecDevice roomSpecDevice = new RoomSpecDevice();
                            roomSpecDevice.did = device.did;
                            roomSpecDevice.deviceType = 3;
                            Map<Integer, SpecService> services = specInstance.getServices();
                            for (Integer serviceId : services.keySet()) {
                                SpecService specService = services.get(serviceId.intValue());
                                if (specService != null && specService.getType() != null && specService.getType().split(":")[3].equals(TYPE_TEMPERATURE_HUMIDITY_SENSOR)) {
                                    Map<Integer, SpecProperty> properties = specService.getProperties();
                                    for (Integer propertyId : properties.keySet()) {
                                        SpecProperty specProperty = properties.get(propertyId.intValue());
                                        if (specProperty != null && specProperty.getDefinition() != null && specProperty.getDefinition().getType() != null) {
                                            String propType = specProperty.getDefinition().getType().split(":")[3];
                                            if (propType.equals("temperature")) {
                                                RoomProperty roomProperty = new RoomProperty();
                                                roomProperty.siid = specService.getIid();
                                                roomProperty.piid = specProperty.getIid();
                                                roomProperty.propertyType = 1;
                                                roomSpecDevice.roomPropertyList.add(roomProperty);
                                            } else if (propType.equals(AIR_PURIFIER_RALATIVE_HUMIDITY)) {
                                                RoomProperty roomProperty = new RoomProperty();
                                                roomProperty.siid = specService.getIid();
                                                roomProperty.piid = specProperty.getIid();
                                                roomProperty.propertyType = 2;
                                                roomSpecDevice.roomPropertyList.add(roomProperty);
                                            } else if (propType.equals("pm2.5-density")) {
                                                RoomProperty roomProperty = new RoomProperty();
                                                roomProperty.siid = specService.getIid();
                                                roomProperty.piid = specProperty.getIid();
                                                roomProperty.propertyType = 3;
                                                roomSpecDevice.roomPropertyList.add(roomProperty);
                                            }
                                        }
                                    }
                                }
                            }
                            result.add(roomSpecDevice);
                        }
                    }
                }
            }
        }
        // The result keeps the order of the input list.
        return result;
    }

    /**
     * Indexes the list by did; if two entries share a did, the later one replaces the earlier, and
     * HashMap accepts a null did as a key.
     */
    public static Map<String, RoomSpecDevice> getDidToRoomSpecDeviceMap(List<RoomSpecDevice> list) {
        HashMap map = new HashMap();
        for (int i = 0; i < list.size(); i++) {
            RoomSpecDevice roomSpecDevice = list.get(i);
            map.put(roomSpecDevice.did, roomSpecDevice);
        }
        return map;
    }

    /**
     * Produces one JSON object per property rather than per device, so a device with no properties
     * adds nothing. For example, did d1 with (siid 2, piid 1) and (2, 2) gives {did:d1, siid:2,
     * piid:1} and {did:d1, siid:2, piid:2}.
     */
    public static JSONArray getRoomSpecListJsonArray(List<RoomSpecDevice> list) {
        RoomProperty roomProperty;
        JSONObject item;
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            RoomSpecDevice roomSpecDevice = list.get(i);
            // The try covers one device's properties, so a JSONException skips the rest of that
            // device's properties but keeps items already added and moves on to the next device.
            try {
                for (int j = 0; j < roomSpecDevice.roomPropertyList.size(); j++) {
                    item = new JSONObject();
                    item.put("did", roomSpecDevice.did);
                    roomProperty = roomSpecDevice.roomPropertyList.get(j);
                    item.put("siid", roomProperty.siid);
                    item.put("piid", roomProperty.piid);
                    array.put(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * Keeps only current-home devices that are not shared, have a non-empty spec URN, are online
     * and whose URN type segment names one of the three supported kinds; a null or empty home list
     * gives a new empty list.
     */
    public static List<Device> getRoomDevice() {
        List<Device> currentHomeDevices = IotHelper.getCurrentHomeDevices();
        if (currentHomeDevices != null && currentHomeDevices.size() != 0) {
            Log.d(TAG, "tester1111 getRoomDevice: " + currentHomeDevices.size());
            ArrayList result = new ArrayList();
            if (currentHomeDevices.size() <= 0) {
                return result;
            }
            for (int i = 0; i < currentHomeDevices.size(); i++) {
                Device device = currentHomeDevices.get(i);
                if (!device.isShared()) {
                    String specUrn = device.getSpecUrn();
                    if (specUrn != null && !specUrn.equals("")) {
                        // A malformed URN throws inside this try, so that device is logged and
                        // skipped while the remaining devices are still checked.
                        try {
                            String deviceType = specUrn.split(":")[3];
                            if (device.isOnline && (deviceType.equals(TYPE_AIR_PURIFIER) || deviceType.equals(TYPE_AIRCONDITIONER) || deviceType.equals(TYPE_TEMPERATURE_HUMIDITY_SENSOR))) {
                                result.add(device);
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "device:urn: " + specUrn);
                            e.printStackTrace();
                        }
                    }
                }
            }
            return result;
        }
        Log.d(TAG, "tester1111 getRoomDevice: 0");
        return new ArrayList();
    }

    /**
     * Builds subscription names "prop.<siid>.<piid>" for the first entry whose did matches; for
     * example siid 3, piid 1 gives "prop.3.1". Later entries with the same did are ignored, and no
     * match gives an empty list.
     */
    public static List<String> getSubscribePropName(List<RoomSpecDevice> list, String did) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            RoomSpecDevice roomSpecDevice = list.get(i);
            // TextUtils.equals treats two nulls as equal, so a null did matches an entry whose did
            // is null.
            if (TextUtils.equals(roomSpecDevice.did, did)) {
                for (int j = 0; j < roomSpecDevice.roomPropertyList.size(); j++) {
                    RoomProperty roomProperty = roomSpecDevice.roomPropertyList.get(j);
                    result.add("prop." + roomProperty.siid + "." + roomProperty.piid);
                }
                return result;
            }
        }
        return result;
    }
}
