/*
 * Default NetworkDepApi that sInstance holds at class load. Every void hook does nothing, and
 * getPushId and HashedDeviceIdUtil return null.
 */
package com.xiaomi.smarthome.network;

import android.os.Bundle;

import com.xiaomi.smarthome.core.server.internal.NetCallback;

public class NetworkDepApiDefaultImpl extends NetworkDepApi {
    public void installCommonOnce() {
    }

    public void statCuserId() {
    }

    public String getPushId() {
        return null;
    }

    public String HashedDeviceIdUtil() {
        return null;
    }

    public void doUnAuthorized() {
    }

    public void log401Exp(String url) {
    }

    public void log401AfterRefreshToken(String url) {
    }

    /**
     * netCallback is never invoked, so a caller waiting on it receives neither a result nor an
     * error.
     */
    public void refreshServiceToken(String str, String str2, boolean z, String str3, NetCallback<Bundle, com.xiaomi.smarthome.core.entity.Error> netCallback) {
    }

    public void postCatchedException(Throwable e) {
    }
}
