/*
 * Sends public cloud requests through the SmartHomeRc4Api path with no account cookies and with
 * the params as given, so a missing sign-in never fails them.
 */
package com.xiaomi.smarthome.core.server.internal.api;

/**
 * Requests of Crypto.NONE (public APIs): the params as they are, without the account, over the
 * cloud base URL.
 */
public class SmartHomeOpenApi extends SmartHomeRc4Api {
    private static volatile SmartHomeOpenApi sInstance;

    public static SmartHomeOpenApi getInstance() {
        if (sInstance == null) {
            synchronized (SmartHomeOpenApi.class) {
                if (sInstance == null) {
                    sInstance = new SmartHomeOpenApi();
                }
            }
        }
        return sInstance;
    }

    @Override
    boolean encrypts() {
        return false;
    }

    /**
     * False skips the whole token block, so no cookie, nonce or signature is added and encrypts()
     * is never consulted.
     */
    @Override
    boolean sendsAccount() {
        return false;
    }
}
