/*
 * Sends cloud requests through the SmartHomeRc4Api path with the account's cookies, but the params
 * are neither encrypted nor signed.
 */
package com.xiaomi.smarthome.core.server.internal.api;

/**
 * Requests of Crypto.HTTPS: the account's cookies and the params as they are, over the cloud base URL.
 */
public class SmartHomeHttpsApi extends SmartHomeRc4Api {
    private static volatile SmartHomeHttpsApi sInstance;

    /**
     * This lazy singleton is separate from the parent's, so it has its own client, halt
     * interceptor and intercept list.
     */
    public static SmartHomeHttpsApi getInstance() {
        if (sInstance == null) {
            synchronized (SmartHomeHttpsApi.class) {
                if (sInstance == null) {
                    sInstance = new SmartHomeHttpsApi();
                }
            }
        }
        return sInstance;
    }

    @Override
    boolean encrypts() {
        return false;
    }
}
