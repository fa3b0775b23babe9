/*
 * Maps a login sid to the domain its service token belongs to. For the one sid handled, this is
 * the host part of the cloud base URL built by HostUtil.
 */
package com.xiaomi.smarthome.core.login;

import android.net.Uri;

import com.xiaomi.smarthome.core.network.api.HostUtil;

public class LoginConstant {

    /**
     * The domain a service token of sid is valid for: the cloud API's host for "xiaomiio", null
     * for a sid the app does not use.
     */
    public static String getDomainBySid(String sid) {
        if ("xiaomiio".equals(sid)) {
            return Uri.parse(HostUtil.buildHost()).getHost();
        }
        return null;
    }
}
