/*
 * Resolves a display room name for a device id. The home manager's room name is used when it is
 * non-empty. Otherwise a shared device gets the shared-room label and any other device gets the
 * default room label.
 */
package com.xiaomi.smarthome.tv.core.helper;

import android.text.TextUtils;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析设备位于的房间名
 */
public class RoomParser {

    private static Map<String, String> roomsMap = new HashMap<>();

    public static String parse(String did) {
        String room = SmartHomeClient.getHomeManger().getRoomNameByDid(did);
        if (TextUtils.isEmpty(room)) {
            if (SmartHomeClient.getDeviceManager().isSharedDevice(did)) {
                room = CoreApi.getAppContext().getString(R.string.share_room);
            } else {
                room = CoreApi.getAppContext().getString(R.string.default_room_name);
            }
        }
        return room;
    }

    /**
     * Private constructor prevents instantiation; callers use the static parse.
     */
    private RoomParser() {
    }
}
