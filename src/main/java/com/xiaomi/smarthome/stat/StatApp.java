/*
 * Reports foreground and background switches by passing the activity and a fixed event name to the
 * shared StatLogSender, with null extras.
 */
package com.xiaomi.smarthome.stat;

import android.app.Activity;

import com.xiaomi.smarthome.stat.report.StatLogSender;

public abstract class StatApp {
    public void switch_to_app(Activity activity) {
        StatLogSender.getInstance().sendSwitchStat(activity, "switch_to_app", null);

    }

    public void switch_to_backstage(Activity activity) {
        StatLogSender.getInstance().sendSwitchStat(activity, "switch_to_backstage", null);
    }
}
