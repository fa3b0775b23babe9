/*
 * A lazily created singleton guarded by double-checked locking on the volatile field. It overrides
 * nothing, so any change to SmartHomeRc4Api also changes AES requests.
 */
package com.xiaomi.smarthome.core.server.internal.api;

/**
 * Requests of Crypto.AES. Nothing in the program says how they differ from the RC4 ones, so they
 * go the same way: signed and encrypted with the account's service token (SmartHomeRc4Api).
 */
public class SmartHomeAesApi extends SmartHomeRc4Api {
    private static volatile SmartHomeAesApi sInstance;

    public static SmartHomeAesApi getInstance() {
        if (sInstance == null) {
            synchronized (SmartHomeAesApi.class) {
                if (sInstance == null) {
                    sInstance = new SmartHomeAesApi();
                }
            }
        }
        return sInstance;
    }
}
