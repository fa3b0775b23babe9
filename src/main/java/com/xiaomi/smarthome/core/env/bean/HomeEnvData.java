/*
 * Groups home-level readings with per-room readings, and the room list starts empty.
 */
package com.xiaomi.smarthome.core.env.bean;

import java.util.ArrayList;
import java.util.List;

public class HomeEnvData {
    public EnvInfo mHomeData;
    public List<RoomEnvData> mRoomData = new ArrayList<>();
}
