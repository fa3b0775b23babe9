/*
 * Implements IStandPluginProvider with both lookups, by i18n key and by spec urn, returning null
 * for any input.
 */
package com.xiaomi.smarthome.framework.plugin.rn.core;

import com.xiaomi.smarthome.framework.plugin.rn.core.api.IStandPluginProvider;

public class DefaultStandPluginProvider implements IStandPluginProvider {
    @Override
    public String getI18N(String key) {
        return null;
    }

    @Override
    public String getSpecInstance(String urn) {
        return null;
    }
}
