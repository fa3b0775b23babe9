/*
 * Client-side contract for per-model plugin configuration. Each lookup is keyed by a model string
 * and returns a support flag, config, icon, name, category name or numeric id. A callback reports
 * readiness, and updatePluginConfig refreshes from a list of strings.
 */
package com.xiaomi.smarthome.api;

import com.xiaomi.smarthome.core.plugin.PluginConfig;
import com.xiaomi.smarthome.core.plugin.PluginConfigReadyCallback;
import com.xiaomi.smarthome.device.api.Callback;

import java.util.List;

public interface IPluginConfigClientApi {

    boolean isSupportModel(String model);

    void isPluginReady(PluginConfigReadyCallback readyCallback);

    void updatePluginConfig(List<String> list, Callback<Void> callback);

    PluginConfig getPluginConfig(String model);

    String getRealIcon(String model);

    /**
     * Returns a primitive int, so the caller gets no null for an unknown model; the value used in
     * that case is up to the implementation.
     */
    int getProductId(String model);

    String getName(String model);

    String getCateName(String model);

    int getSubCategoryId(String model);
}
