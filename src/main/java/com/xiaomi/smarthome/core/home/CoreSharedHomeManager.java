/*
 * Finds the room that holds a given device id by walking the home list kept by the home manager
 * and returning the first room whose did list contains it. It keeps no state of its own, so the
 * answer reflects the homes loaded at the moment of the call.
 */
package com.xiaomi.smarthome.core.home;

import android.text.TextUtils;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.homeroom.model.Home;
import com.xiaomi.smarthome.homeroom.model.Room;

import java.util.List;

/**
 * Where the devices shared to this account sit in its homes: the room whose did list holds the
 * shared device, as the home list last loaded from the cloud places it.
 */
public class CoreSharedHomeManager {
    /**
     * Volatile so the double-checked getInstance sees a fully built instance.
     */
    private static volatile CoreSharedHomeManager sInstance;

    public static CoreSharedHomeManager getInstance() {
        if (sInstance == null) {
            synchronized (CoreSharedHomeManager.class) {
                if (sInstance == null) {
                    sInstance = new CoreSharedHomeManager();
                }
            }
        }
        return sInstance;
    }

    private CoreSharedHomeManager() {
    }

    /**
     * The id of the room that lists the shared device, or null when no room of a loaded home does.
     */
    public String getSharedDeviceRoomId(String did) {
        // A null or empty id returns null without touching the home list.
        if (TextUtils.isEmpty(did)) {
            return null;
        }
        List<Home> homes = SmartHomeClient.getHomeManger().getHomeList();
        // Homes are searched in list order and rooms in each home's order; the first match wins,
        // so a did listed in two rooms gives the earlier one.
        for (Home home : homes) {
            for (Room room : home.getRoomList()) {
                // Rooms without a did list are skipped.
                if (room.getDids() != null && room.getDids().contains(did)) {
                    return room.getId();
                }
            }
        }
        return null;
    }
}
