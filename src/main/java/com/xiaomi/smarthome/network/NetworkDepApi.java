/*
 * Gathers network-layer hooks as abstract methods behind one process-wide instance, which
 * getInstance returns.
 */
package com.xiaomi.smarthome.network;

import android.os.Bundle;

import com.xiaomi.smarthome.core.server.internal.NetCallback;

public abstract class NetworkDepApi {
    /**
     * Starts as the no-op default. Because the field is public and volatile, code can swap in
     * another implementation, and later getInstance calls on any thread see the new object.
     */
    public static volatile NetworkDepApi sInstance = new NetworkDepApiDefaultImpl();

    public abstract String HashedDeviceIdUtil();

    public abstract void doUnAuthorized();

    public abstract String getPushId();

    public abstract void installCommonOnce();

    public abstract void log401AfterRefreshToken(String url);

    public abstract void log401Exp(String url);

    public abstract void postCatchedException(Throwable e);

    public abstract void refreshServiceToken(String str, String str2, boolean z, String str3, NetCallback<Bundle, com.xiaomi.smarthome.core.entity.Error> netCallback);

    public abstract void statCuserId();

    public static NetworkDepApi getInstance() {
        return sInstance;
    }
}
