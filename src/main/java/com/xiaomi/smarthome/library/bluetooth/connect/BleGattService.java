/*
 * Pairs a service UUID with the ParcelUuid list of its characteristics. Both references are fixed
 * at construction.
 */
package com.xiaomi.smarthome.library.bluetooth.connect;

import android.os.ParcelUuid;

import java.util.List;
import java.util.UUID;

/**
 * One GATT service: its UUID and its characteristics' UUIDs.
 */
public class BleGattService {
    private final UUID mUUID;
    /**
     * Kept as given, not copied, so the caller's list and getCharacters share one list object.
     */
    private final List<ParcelUuid> mCharacters;

    public BleGattService(UUID uuid, List<ParcelUuid> characters) {
        mUUID = uuid;
        mCharacters = characters;
    }

    public UUID getUUID() {
        return mUUID;
    }

    public List<ParcelUuid> getCharacters() {
        return mCharacters;
    }
}
