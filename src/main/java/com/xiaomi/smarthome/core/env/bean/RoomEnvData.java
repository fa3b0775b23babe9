/*
 * Pairs a room's id and name with its readings, which may be null.
 */
package com.xiaomi.smarthome.core.env.bean;

public class RoomEnvData {
    public String mRoomId;
    public String mRoomName;
    public EnvInfo mEnvInfo;
}
