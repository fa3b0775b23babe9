/*
 * Reports that one sync finished, or its failure code and message.
 */
package com.xiaomi.smarthome.core.home;

/**
 * Outcome of one home/room/device sync (IHomeClientApi.startSyncAllData).
 */
public interface SyncAllDataCallback {
    void onSuccess();

    void onFailed(int code, String error);
}
