/*
 * Fallback implementation that reports one server, built once per instance, for every context,
 * including null. It also says the core is not ready, that there is no global setting server, that
 * the environment is empty and that the server is not international.
 */
package com.xiaomi.smarthome.core.server;

import android.content.Context;

import com.xiaomi.smarthome.frame.server_compact.ServerBean;

public class ServerApiDefaultImpl extends ServerApi {

    ServerBean bean = new ServerBean("cn", "CN", "");

    @Override
    public ServerBean getCurrentServer(Context context) {
        return bean;
    }

    @Override
    public boolean isCoreReady() {
        return false;
    }

    @Override
    public ServerBean getGlobalSettingServer() {
        return null;
    }


    @Override
    public String getGlobalSettingServerEnv() {
        return "";
    }

    @Override
    public boolean isInternationalServer() {
        return false;
    }

}
