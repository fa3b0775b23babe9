/*
 * Two pure fallbacks for the client's starting point, with no state of their own.
 */
package com.xiaomi.smarthome.tv.core.utils;

import android.text.TextUtils;

import com.xiaomi.smarthome.frame.server_compact.ServerBean;
import com.xiaomi.smarthome.frame.server_compact.ServerConstants;

/**
 * The server and server environment the client starts with.
 */
public class BuildEnvUtils {

    /**
     * The chosen server, or the CN server when none is chosen.
     */
    public static ServerBean getDefaultServer(ServerBean server) {
        return server != null ? server : ServerConstants.CN_SERVER();
    }

    /**
     * "release", "preview" or "at" as given; anything else is "release".
     */
    public static String getServerEnv(String env) {
        // Matching is exact and case-sensitive: null, "debug" or "Preview" all give "release",
        // while "at" is returned as "at".
        if (TextUtils.equals(env, "preview") || TextUtils.equals(env, "at")) {
            return env;
        }
        return "release";
    }
}
