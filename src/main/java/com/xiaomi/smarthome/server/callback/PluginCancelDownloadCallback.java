/*
 * Reports, per model string, whether a download cancellation succeeded or failed.
 */
package com.xiaomi.smarthome.server.callback;

public interface PluginCancelDownloadCallback {
    void onFailure(String model);

    void onSuccess(String model);
}
