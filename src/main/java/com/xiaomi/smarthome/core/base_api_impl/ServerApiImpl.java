/*
 * Answers server-selection queries from SmartHomeClient's current server: the current and
 * global-setting server are the same bean, and the Context argument is not used. The core is
 * always reported ready.
 */
package com.xiaomi.smarthome.core.base_api_impl;

import android.content.Context;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.ServerApi;
import com.xiaomi.smarthome.frame.server_compact.ServerBean;
import com.xiaomi.smarthome.frame.server_compact.ServerCompact;

public class ServerApiImpl extends ServerApi{
    @Override
    public ServerBean getCurrentServer(Context context) {
        return SmartHomeClient.getCurrentServer();
    }

    @Override
    public ServerBean getGlobalSettingServer() {
        return SmartHomeClient.getCurrentServer();
    }

    @Override
    public String getGlobalSettingServerEnv() {
        return SmartHomeClient.getCurrentServerEnv();
    }

    @Override
    public boolean isCoreReady() {
        return true;
    }

    @Override
    public boolean isInternationalServer() {
        ServerBean serverBean = getGlobalSettingServer();
        // Decides using the global-setting server, which here is simply the current server.
        return ServerCompact.isInternationalServer(serverBean);
    }
}
