/*
 * Declares host-app services for React Native plugins: the server name, reading and activating A/B
 * test configuration by path, delayed device deletion, room and home lookup by device id, and
 * gateway scene setup. Deletion, server name and scene setup answer through React Native
 * Callbacks, while the room, home and config lookups return directly.
 */
package com.xiaomi.smarthome.framework.plugin.rn.core.api;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.homeroom.model.Home;
import com.xiaomi.smarthome.homeroom.model.Room;

public interface IMRnAppProxyProvider {
    public void getServerName(ReactApplicationContext reactContext, Callback callBack);

    String getABTestConfigByPath(String key);

    void activeABTestByPath(String key);

    void deleteDevice(String deviceDid, int delay, Callback Callback);

    Room getRoomByDid(String deviceDid);

    Home getHomeByDid(String deviceDid);

    void setGatewayScene(String name, DeviceStat stat, int ac, String appExtractAction, Callback callback);

}
