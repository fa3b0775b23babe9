/*
 * Answers plugin queries for home, room, spec-instance and i18n data. Home and room lookups go by
 * device id through the SmartHomeClient home manager, and each result is logged. The spec-instance
 * and i18n strings are plain state: the setters store them, and the getters return them whatever
 * key is passed.
 */
package com.xiaomi.smarthome.rn.plugin.impl;

import com.lanvirel.provider.inject.api.ICommonInjectApi;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.homeroom.model.Home;
import com.xiaomi.smarthome.homeroom.model.Room;
import com.xiaomi.smarthome.rn.plugin.utils.RnLog;

public class CommonInjectApiImpl implements ICommonInjectApi {




    private String mSpecInstance;
    private String mI18n;

    /**
     * Returns the home holding the device, or null when the manager finds none; a null result is
     * logged as an error.
     */
    @Override
    public Home getHomeByDid(String did) {
        Home home = SmartHomeClient.getHomeManger().getHomeByDid(did);
        if (home == null) {
            RnLog.logE("getHomeByDid null,did="+did);
            return null;
        }
        RnLog.logD("homeName="+home.getRawName());
        return home;
    }


    /**
     * Never returns null: when the manager has no room, it builds a placeholder Room whose id and
     * name depend on whether the device is shared.
     */
    @Override
    public Room getRoomByDid(String did) {
        Room room = SmartHomeClient.getHomeManger().getRoomByDid(did);
        if (room == null) {
            room = new Room();
            if(SmartHomeClient.getDeviceManager().isSharedDevice(did)){
                room.setId("");
                room.setName("共享");
            } else {
                room.setId("0");
                room.setName("未分配房间");
            }
        }
        RnLog.logD("roomId="+room.getId()+"roomName="+room.getName());
        return room;
    }


    /**
     * The key is not used; the result is the last value given to setI18N, or null before any call.
     */
    @Override
    public String getI18N(String key) {
        return mI18n;
    }

    @Override
    public String getSpecInstance(String key) {
        return mSpecInstance;
    }

    @Override
    public String getPushLogChain() {
        return null;
    }

    public void setSpecInstance(String specInstance) {
        mSpecInstance = specInstance;
    }

    public void setI18N(String i18n) {
        mI18n = i18n;
    }
}
