/*
 * Contract for a statistics backend: a report-all flag, key mapping, and event reporting with
 * optional attached files.
 */
package com.xiaomi.smarthome.stat.report;

import org.json.JSONObject;

public interface Reporter {

    boolean isReportAll();

    String getMappedKeyId(String name, String key);

    void report(String event, JSONObject paramJson, String key);

    void report(String event, JSONObject paramJson, String key, String filePath, String fileKeyName);
}
