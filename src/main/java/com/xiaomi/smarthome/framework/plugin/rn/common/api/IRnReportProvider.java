/*
 * Declares a native API level query, a stat report call and a trace check.
 */
package com.xiaomi.smarthome.framework.plugin.rn.common.api;

import java.util.Map;

public interface IRnReportProvider {
    int getRnNativeApiLevel();

    void statReport(String event, String name, Map<String, Object> optionsAttrMap);

    boolean needTrace(int levelSpeedy, String tag);
}
