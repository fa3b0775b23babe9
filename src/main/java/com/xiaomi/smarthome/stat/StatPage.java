/*
 * Posts page_start and page_end events through a StatReporter tagged page, naming each page by the
 * description or, when that is empty, the object's short class name.
 */
package com.xiaomi.smarthome.stat;

import android.text.TextUtils;

import com.xiaomi.smarthome.stat.report.StatReporter;

public abstract class StatPage {
    private StatReporter reporter = new StatReporter("page");

    public long begin(Object activity, String description) {
        // A null activity posts nothing and returns 0.
        if (activity == null) {
            return 0;
        }
        String name = TextUtils.isEmpty(description) ? StatReporter.GET_SHORT_CLASS_NAME(activity) : description;

        return reporter.post("page_start", "name", name);
    }

    public long end(Object activity, long startTime, String description) {
        if (activity == null) {
            return 0;
        }
        String name = TextUtils.isEmpty(description) ? StatReporter.GET_SHORT_CLASS_NAME(activity) : description;

        // Stay time is whole seconds, truncated: startTime 1000 with now at 3500 gives 2.
        long stay_time = (System.currentTimeMillis() - startTime) / 1000;
        return reporter.post("page_end", "name", name, "stay_time", stay_time);
    }

}
