/*
 * Per-model install lifecycle listener; failures also carry an integer error code.
 */
package com.xiaomi.smarthome.server.callback;

public interface PluginInstallCallback {
    void onCancel(String model);

    void onFailure(String model, int errorCode);

    void onStart(String model);

    void onSuccess(String model);
}
