/*
 * Extends StatReporter so that each post first fans the event out to registered Reporter objects
 * and then goes on to the base sender. post(key, JSONObject) calls the three-argument report on
 * every reporter. The extra and developer variants call the five-argument report only on reporters
 * whose isReportAll() is true. The varargs post goes through post(key, JSONObject), so it follows
 * the same path. Reporter failures are caught and printed, and apart from post(key, JSONObject)
 * the base send still happens after a failure.
 */
package com.xiaomi.smarthome.stat.report;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StatReporterDecorator extends StatReporter {

    /**
     * Holds registered reporters in order, without nulls or equal duplicates, and they are called
     * in that order.
     */
    private List<Reporter> mStatReporters = new ArrayList<>();

    public StatReporterDecorator(String type) {
        super(type);
    }

    private void processStatReporters(String key, JSONObject json) {
        if (this.mStatReporters.size() > 0) {
            for (int i = 0; i < this.mStatReporters.size(); i++) {
                statReport(this.mStatReporters.get(i), getType(), json, key);
            }
        }
    }

    private void statReport(Reporter reporter, String type, JSONObject json, String key) {
        // Nothing is dispatched when the type or key is empty or the JSON is null, and the same
        // guard applies to the five-argument overload.
        if (reporter != null && !TextUtils.isEmpty(type) && json != null && !TextUtils.isEmpty(key)) {
            reporter.report(type, json, key);
        }
    }

    @Override
    public long post(String key, Object... keyValues) {
        // Converts once and reuses post(key, JSONObject), so reporters and the sender see the same
        // JSON object.
        return post(key, MapToJSON(keyValues));
    }

    @Override
    public long postExtraValues(String key, String extra, Object... keyValues) {
        try {
            // The JSON built here is separate from the one super.postExtraValues builds again from
            // the same arguments.
            processStatReporters(key, MapToJSON(keyValues), "mihome", extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.postExtraValues(key, extra, keyValues);
    }

    @Override
    public long postToDeveloper(String key, String developer, JSONObject json, String extra) {
        try {
            // Reporters get "mihome" for a null developer, which matches the default the base
            // class applies.
            processStatReporters(key, json, developer == null ? "mihome" : developer, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.postToDeveloper(key, developer, json, extra);
    }

    @Override
    public long postValuesToDeveloper(String key, String developer, Object... keyValues) {
        try {
            processStatReporters(key, MapToJSON(keyValues), developer == null ? "mihome" : developer, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.postValuesToDeveloper(key, developer, keyValues);
    }

    public void registerStatReporterImpl(Reporter reporter) {
        // A reporter already in the list (by equals) or a null one is ignored.
        if (!this.mStatReporters.contains(reporter) && reporter != null) {
            this.mStatReporters.add(reporter);
        }
    }

    private void statReport(Reporter reporter, String type, JSONObject json, String key, String developer, String extra) {
        if (reporter != null && !TextUtils.isEmpty(type) && json != null && !TextUtils.isEmpty(key)) {
            reporter.report(type, json, key, developer, extra);
        }
    }

    private void processStatReporters(String key, JSONObject json, String developer, String extra) {
        if (this.mStatReporters.size() > 0) {
            for (int i = 0; i < this.mStatReporters.size(); i++) {
                Reporter reporter = this.mStatReporters.get(i);
                // Reporters that do not report everything never receive developer- or extra-tagged
                // events.
                if (reporter.isReportAll()) {
                    statReport(reporter, getType(), json, key, developer, extra);
                }
            }
        }
    }

    @Override
    public long post(String key, JSONObject json) {
        // If a reporter throws, super.post is skipped and the current time in milliseconds is
        // returned in place of the sender's result.
        try {
            processStatReporters(key, json);
            return super.post(key, json);
        } catch (Exception e) {
            e.printStackTrace();
            return System.currentTimeMillis();
        }
    }
}
