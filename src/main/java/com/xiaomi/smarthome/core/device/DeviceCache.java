/*
 * Saves and restores two device collections by Parcel-marshalling them into private files whose
 * names end in the current account id, so each account reads only its own cache. saveDeviceCache
 * writes both files; each read method reopens one file and unmarshals it in exactly the order the
 * save wrote it. A read returns null when no parcel comes back or unmarshalling throws, so callers
 * treat an unreadable cache as absent.
 */
package com.xiaomi.smarthome.core.device;

import android.os.Parcel;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.framework.plugin.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The last device list of the signed-in account on disk: the devices and the shared homes'
 * devices, each Parcel-marshalled into its own file under files/, named with the account id.
 */
public class DeviceCache {
    private static final String DEVICE_LIST_FILE = "device_list_cache_";
    private static final String SHARED_HOME_DEVICE_FILE = "shared_home_device_cache_";

    /**
     * The name is prefix plus getMiId(); string concatenation turns a null id into the literal
     * suffix "null".
     */
    private File file(String prefix) {
        return new File(SmartHomeClient.getAppContext().getFilesDir(),
                prefix + SmartHomeClient.getAccountClient().getMiId());
    }

    public void saveDeviceCache(List<Device> deviceList, Map<String, List<Device>> sharedHomeDevices) {
        // Parcels come from a shared pool, so each one is recycled in finally even when the write
        // throws.
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeTypedList(deviceList);
            FileUtils.writeFile(file(DEVICE_LIST_FILE), parcel.marshall());
        } finally {
            parcel.recycle();
        }
        // The shared-home map goes into a fresh parcel and file of its own, independent of the
        // first.
        parcel = Parcel.obtain();
        try {
            // Layout: the count, then for each home its id followed by its typed list;
            // readSharedHomeDeviceCache depends on this exact order.
            parcel.writeInt(sharedHomeDevices.size());
            for (Map.Entry<String, List<Device>> entry : sharedHomeDevices.entrySet()) {
                parcel.writeString(entry.getKey());
                parcel.writeTypedList(entry.getValue());
            }
            FileUtils.writeFile(file(SHARED_HOME_DEVICE_FILE), parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The cached devices, or null when there is no readable cache.
     */
    public List<Device> readDeviceListCache() {
        Parcel parcel = FileUtils.readParcel(file(DEVICE_LIST_FILE));
        if (parcel == null) {
            return null;
        }
        try {
            // Mirrors writeTypedList in saveDeviceCache; bytes that do not fit Device's layout
            // throw and end up as a null result.
            return parcel.createTypedArrayList(Device.CREATOR);
        } catch (RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * The cached shared homes' devices by home id, or null when there is no readable cache.
     */
    public Map<String, List<Device>> readSharedHomeDeviceCache() {
        Parcel parcel = FileUtils.readParcel(file(SHARED_HOME_DEVICE_FILE));
        if (parcel == null) {
            return null;
        }
        try {
            // ConcurrentHashMap rejects null keys and values, so a null home id or null list
            // throws here and is caught below as a null result.
            Map<String, List<Device>> map = new ConcurrentHashMap<>();
            // Counts down from the stored count, reading an id and then a list each time; a count
            // of 0 gives an empty map.
            for (int i = parcel.readInt(); i > 0; i--) {
                String homeId = parcel.readString();
                ArrayList<Device> devices = parcel.createTypedArrayList(Device.CREATOR);
                map.put(homeId, devices);
            }
            return map;
        } catch (RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }
}
