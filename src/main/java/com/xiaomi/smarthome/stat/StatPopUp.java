package com.xiaomi.smarthome.stat;

import com.xiaomi.smarthome.stat.report.StatReporter;

public abstract class StatPopUp {
    private StatReporter reporter = new StatReporter("popup");

    public void miui_velvavio_card(boolean isVelvavio) {
        // Type is 1 for non-Velvavio and 2 for Velvavio, the same coding as the miui card clicks.
        reporter.post("miui_velvavio_card", "type", !isVelvavio ? 1 : 2);
    }
}
