/*
 * Process-wide singleton holding two settings that any thread may read or replace; the getters
 * return the last value set, with no check or notification.
 */
package com.xiaomi.smarthome.core.server.internal.globaldynamicsetting;

import com.xiaomi.smarthome.frame.server_compact.ServerBean;

/**
 * The region server and server environment ("release", "preview" or "at") the core talks to, as
 * set at start-up and when the user picks another country.
 */
public class GlobalDynamicSettingManager {
    private static final GlobalDynamicSettingManager INSTANCE = new GlobalDynamicSettingManager();

    /**
     * volatile so a value set on one thread is seen by readers on others; null until setServer
     * runs.
     */
    private volatile ServerBean mServer;
    private volatile String mServerEnv = "release";

    public static GlobalDynamicSettingManager getInstance() {
        return INSTANCE;
    }

    public ServerBean getServer() {
        return mServer;
    }

    public void setServer(ServerBean server) {
        mServer = server;
    }

    public String getServerEnv() {
        return mServerEnv;
    }

    public void setServerEnv(String serverEnv) {
        mServerEnv = serverEnv;
    }
}
