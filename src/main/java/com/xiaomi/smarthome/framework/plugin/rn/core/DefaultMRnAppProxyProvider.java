/*
 * No-op implementation of IMRnAppProxyProvider. Lookups return null, and void methods return at
 * once without invoking any Callback they receive. Callers must handle null homes, rooms and
 * config strings, and must not wait on a callback that is never called.
 */
package com.xiaomi.smarthome.framework.plugin.rn.core;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IMRnAppProxyProvider;
import com.xiaomi.smarthome.homeroom.model.Home;
import com.xiaomi.smarthome.homeroom.model.Room;

public class DefaultMRnAppProxyProvider implements IMRnAppProxyProvider {
    @Override
    public Home getHomeByDid(String did) {
        return null;
    }

    @Override
    public Room getRoomByDid(String did) {
        return null;
    }

    @Override
    public void setGatewayScene(String gateway, DeviceStat deviceStat, int index, String value, Callback callback) {
    }

    @Override
    public void deleteDevice(String didOrModel, int type, Callback callback) {

    }

    @Override
    public String getABTestConfigByPath(String configPath) {
        return null;
    }

    @Override
    public void activeABTestByPath(String configPath) {

    }

    /**
     * reactContext and callback are both ignored, so no server name is ever delivered.
     */
    @Override
    public void getServerName(ReactApplicationContext reactContext, Callback callback) {

    }
}
