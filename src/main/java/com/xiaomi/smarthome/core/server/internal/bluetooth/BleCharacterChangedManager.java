/*
 * Tracks, per device address, which BLE characteristics callers want change notifications for, and
 * forwards matching change broadcasts to the core provider. Registrations go into a shared static
 * map from address to a list of service/characteristic pairs. The broadcast receiver is installed
 * when a registration lands and removed once the map becomes empty. A broadcast is forwarded only
 * when its address, service and characteristic match a stored pair; others are dropped silently.
 * Register and unregister are synchronized on the class, and register answers the caller's
 * response with 0 or -1.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.server.bluetooth.IBleResponse;
import com.xiaomi.smarthome.library.bluetooth.utils.BluetoothUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BleCharacterChangedManager {
    /**
     * Non-null only while the receiver is registered; registerReceiver and unregisterReceiver use
     * it to avoid doing their work twice.
     */
    private static CharacterChangedReceiver mReceiver;
    /**
     * Keys are device addresses. An address is removed when its last record goes, so an empty map
     * means no characteristic is being watched.
     */
    private static Map<String, List<CharacterRecord>> mCharacterMaps = new ConcurrentHashMap();

    private static class CharacterChangedReceiver extends BroadcastReceiver {
        private CharacterChangedReceiver() {
        }

        /**
         * Ignores broadcasts missing any of the four extras, then forwards once for the first
         * stored pair whose service and characteristic UUIDs both match.
         */
        public void onReceive(Context context, Intent intent) {
            if ("com.xiaomi.smarthome.bluetooth.character_changed".equals(intent.getAction())) {
                String stringExtra = intent.getStringExtra("key_device_address");
                UUID uuid = (UUID) intent.getSerializableExtra("key_service_uuid");
                UUID uuid2 = (UUID) intent.getSerializableExtra("key_character_uuid");
                byte[] byteArrayExtra = intent.getByteArrayExtra("key_character_value");
                if (stringExtra != null && uuid != null && uuid2 != null && byteArrayExtra != null) {
                    List<CharacterRecord> list = BleCharacterChangedManager.mCharacterMaps.get(stringExtra);
                    if (list != null && list.size() > 0) {
                        for (CharacterRecord characterRecord : list) {
                            if (uuid.equals(characterRecord.service) && uuid2.equals(characterRecord.character)) {
                                BluetoothService.getBleCoreProvider().onBleCharacterChanged(stringExtra, uuid, uuid2, byteArrayExtra);
                                // Returning after the first match stops one broadcast from being
                                // forwarded twice; hasSameRecord already keeps pairs unique per
                                // address.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    private static class CharacterRecord {
        protected UUID character;
        protected UUID service;

        public CharacterRecord(UUID uuid, UUID uuid2) {
            this.service = uuid;
            this.character = uuid2;
        }
    }

    /**
     * Both UUIDs are compared with equals. A null or empty list, or a null record, counts as no
     * match.
     */
    private static boolean hasSameRecord(List<CharacterRecord> list, CharacterRecord characterRecord) {
        if (list == null || list.size() == 0 || characterRecord == null) {
            return false;
        }
        for (CharacterRecord characterRecord2 : list) {
            if (characterRecord.service.equals(characterRecord2.service) && characterRecord.character.equals(characterRecord2.character)) {
                return true;
            }
        }
        return false;
    }

    public static synchronized void registerCharacterChanged(String str, UUID uuid, UUID uuid2, IBleResponse iBleResponse) {
        // A blank address or a missing UUID is answered with -1 and changes nothing.
        if (TextUtils.isEmpty(str) || uuid == null || uuid2 == null) {
            if (iBleResponse != null) {
                try {
                    iBleResponse.onResponse(-1, null);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else {
            List list = (List) mCharacterMaps.get(str);
            CharacterRecord characterRecord = new CharacterRecord(uuid, uuid2);
            // The first registration for an address creates its list. Later ones append only if
            // the same pair is not already there, so registering again adds nothing.
            if (list == null) {
                list = new ArrayList();
                list.add(characterRecord);
                mCharacterMaps.put(str, list);
            } else if (!hasSameRecord(list, characterRecord)) {
                list.add(characterRecord);
            }
            // The map always holds an entry at this point, so this always ensures the receiver is
            // installed. registerReceiver skips the work when one already exists.
            if (mCharacterMaps.size() > 0) {
                registerReceiver();
            }
            if (iBleResponse != null) {
                try {
                    // 0 is reported both for a newly added pair and for a duplicate that was
                    // ignored.
                    iBleResponse.onResponse(0, null);
                } catch (RemoteException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    private static synchronized void registerReceiver() {
        if (mReceiver == null) {
            mReceiver = new CharacterChangedReceiver();
            BluetoothUtils.registerReceiver(mReceiver, new IntentFilter("com.xiaomi.smarthome.bluetooth.character_changed"));
        }
    }

    /**
     * Removes every record for the address whose service and characteristic both match. An unknown
     * address or pair changes nothing.
     */
    public static synchronized void unregisterCharacterChanged(String str, UUID uuid, UUID uuid2) {
        List list = (List) mCharacterMaps.get(str);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                CharacterRecord characterRecord = (CharacterRecord) it.next();
                if (characterRecord.service.equals(uuid) && characterRecord.character.equals(uuid2)) {
                    it.remove();
                }
            }
            // Dropping the emptied list keeps the map size equal to the number of watched
            // addresses, which the check below relies on.
            if (list.size() == 0) {
                mCharacterMaps.remove(str);
            }
        }
        // Checked even when nothing was removed, so any call while no registrations remain tears
        // down a leftover receiver.
        if (mCharacterMaps.size() == 0) {
            unregisterReceiver();
        }
    }

    private static synchronized void unregisterReceiver() {
        if (mReceiver != null) {
            BluetoothUtils.unregisterReceiver(mReceiver);
            // Clearing the field lets a later registration install a fresh receiver.
            mReceiver = null;
        }
    }
}
