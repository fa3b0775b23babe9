/*
 * Fallback report provider used as RnFrameworkInitManager's initial value: API level 0, needTrace
 * false for every level and tag, and statReport discards its input.
 */
package com.xiaomi.smarthome.framework.plugin.rn.common;

import com.xiaomi.smarthome.framework.plugin.rn.common.api.IRnReportProvider;

import java.util.Map;

public class DefaultRnReportProvider implements IRnReportProvider {


    @Override
    public int getRnNativeApiLevel() {
        return 0;
    }

    @Override
    public boolean needTrace(int logLevel, String tag) {
        return false;
    }

    @Override
    public void statReport(String type, String data, Map<String, Object> extra) {

    }
}
