/*
 * A lazily created singleton: double-checked locking on the volatile field creates exactly one
 * instance. Overriding encrypts with false is its only difference from SmartHomeRc4Api.
 */
package com.xiaomi.smarthome.core.server.internal.api;

/**
 * Requests to the router service: the account's cookies and the params as they are, over the cloud
 * base URL.
 */
public class RouterApi extends SmartHomeRc4Api {
    private static volatile RouterApi sInstance;

    public static RouterApi getInstance() {
        if (sInstance == null) {
            synchronized (RouterApi.class) {
                if (sInstance == null) {
                    sInstance = new RouterApi();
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
