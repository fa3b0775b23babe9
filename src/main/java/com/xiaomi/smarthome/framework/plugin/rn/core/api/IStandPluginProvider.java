/*
 * Declares two string lookups by key for standard plugins: an i18n text and a spec instance.
 */
package com.xiaomi.smarthome.framework.plugin.rn.core.api;

public interface IStandPluginProvider {
    String getI18N(String key);

    String getSpecInstance(String key);
}
