/*
 * Callback that PluginConfigClient runs once its local config cache is loaded.
 */
package com.xiaomi.smarthome.core.plugin;

public interface PluginConfigReadyCallback {
    void onReady();
}
