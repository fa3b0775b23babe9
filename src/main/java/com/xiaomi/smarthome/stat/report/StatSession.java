/*
 * Renders a session's start and end times and their difference as a JSON string; e.g. 1000 to 4000
 * gives duration 3000.
 */
package com.xiaomi.smarthome.stat.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describes a usage session for a stat record.
 */
public class StatSession {

    /** {"start": ms, "end": ms, "duration": ms} */
    public static String takeStatSession(long startTime, long endTime) {
        try {
            return new JSONObject().put("start", startTime).put("end", endTime).put("duration", endTime - startTime).toString();
        } catch (JSONException e) {
            // The JSON error is rethrown unchecked, so callers handle no checked exception.
            throw new IllegalStateException(e);
        }
    }
}
