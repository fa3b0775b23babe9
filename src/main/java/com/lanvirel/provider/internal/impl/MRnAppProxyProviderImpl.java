/*
 * Answers the React Native app proxy's home and room queries by passing the device id to the
 * common inject API obtained from RnSdkManager. The other methods have empty bodies, and
 * getABTestConfigByPath returns null.
 */
package com.lanvirel.provider.internal.impl;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lanvirel.provider.RnSdkManager;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IMRnAppProxyProvider;
import com.xiaomi.smarthome.homeroom.model.Home;
import com.xiaomi.smarthome.homeroom.model.Room;

public class MRnAppProxyProviderImpl implements IMRnAppProxyProvider {
    @Override
    public Home getHomeByDid(String did) {
        // The inject API's result is returned as is; RnSdkManager must already hold a common
        // inject API when this is called.
        return RnSdkManager.getInstance().getCommonInjectApi().getHomeByDid(did);
    }

    @Override
    public Room getRoomByDid(String did) {
        return RnSdkManager.getInstance().getCommonInjectApi().getRoomByDid(did);
    }

    @Override
    public void setGatewayScene(String did, DeviceStat device, int gwSupport, String action, Callback callback) {
    }

    @Override
    public void getServerName(ReactApplicationContext context, Callback cb) {
    }

    @Override
    public void deleteDevice(String reason, int delay, Callback cb) {

    }

    @Override
    public String getABTestConfigByPath(String path) {
        return null;
    }

    @Override
    public void activeABTestByPath(String path) {

    }
}
