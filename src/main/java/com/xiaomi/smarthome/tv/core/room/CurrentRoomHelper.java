/*
 * Stores the current room in two static volatile fields. The setter writes both under the class
 * lock, and each getter reads its own field without locking.
 */
package com.xiaomi.smarthome.tv.core.room;

/**
 * The room the home screen shows now, read by the scene lists and the TV's binder service in the
 * same process; null until a room is chosen.
 */
public class CurrentRoomHelper {
    private static volatile String sRoomId;
    private static volatile String sRoomName;

    public static String getCurrentRoomId() {
        return sRoomId;
    }

    public static String getCurrentRoomName() {
        return sRoomName;
    }

    public static synchronized void setCurrentRoomInfo(String roomId, String roomName) {
        sRoomId = roomId;
        sRoomName = roomName;
    }
}
