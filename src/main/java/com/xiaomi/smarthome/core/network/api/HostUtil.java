/*
 * Builds the smart-home host string by passing the application context to
 * ServerRouteUtil.buildSmartHomeHost.
 */
package com.xiaomi.smarthome.core.network.api;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.setting.ServerRouteUtil;

public class HostUtil {
    public static String buildHost() {
        return ServerRouteUtil.buildSmartHomeHost(SmartHomeClient.getAppContext());
    }
}
