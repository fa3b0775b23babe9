/*
 * Carries requests of OAuth-signed accounts through the SmartHomeRc4Api path. The account's
 * cookies go along, and the params go unencrypted and unsigned.
 */
package com.xiaomi.smarthome.core.server.internal.api;

/**
 * Requests of an account signed in through OAuth (AccountType.WX): the account's cookies and the
 * params as they are, over the cloud base URL.
 */
public class SmartHomeOAuthHttpsApi extends SmartHomeRc4Api {
    private static volatile SmartHomeOAuthHttpsApi sInstance;

    public static SmartHomeOAuthHttpsApi getInstance() {
        if (sInstance == null) {
            synchronized (SmartHomeOAuthHttpsApi.class) {
                if (sInstance == null) {
                    sInstance = new SmartHomeOAuthHttpsApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * With no signed nonce, sendRequest keeps no key, so a 200 body is handed on without
     * decryption.
     */
    @Override
    boolean encrypts() {
        return false;
    }
}
