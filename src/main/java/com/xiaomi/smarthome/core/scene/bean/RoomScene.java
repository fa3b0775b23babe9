/*
 * One entry of room_scenes: the site's type and id with its quick scenes; sceneList starts empty.
 */
package com.xiaomi.smarthome.core.scene.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick ("speedy") scenes of the whole home (roomType 1) or of one room (roomType 2, roomId).
 */
public class RoomScene {
    public int roomType;
    public String roomId;
    public List<FreqScene> sceneList = new ArrayList<>();
}
