/*
 * Posts click events through a StatReporter tagged click: the local-control methods forward
 * caller-built JSON, while the home-device and card methods pass key/value pairs with booleans
 * coded as 1 or 2.
 */
package com.xiaomi.smarthome.stat;

import com.xiaomi.smarthome.stat.report.StatReporter;

import org.json.JSONObject;

/**
 * The share value is 1 for not shared and 2 for shared; card type is 1 for non-Velvavio and 2 for
 * Velvavio.
 */
public abstract class StatClick {
    private StatReporter reporter = new StatReporter("click");

    public void local_control_excute(JSONObject event_params) {
        reporter.postToDeveloper("local_control_excute", null, event_params, "");
    }

    public void local_control_failed(JSONObject event_params) {
        reporter.postToDeveloper("local_control_failed", null, event_params, "");
    }

    public void home_device_more(String model, String room, boolean isShare) {
        // For example isShare false gives share 1 and isShare true gives share 2.
        reporter.post("home_device_more", "model", model, "room", room, "share",
                !isShare ? 1 : 2);
    }

    public void home_device_quick(String model, String room, boolean isShare) {
        reporter.post("home_device_quick", "model", model, "room", room, "share",
                !isShare ? 1 : 2);
    }

    public void miui_card_click(boolean isVelvavio) {
        // isVelvavio true posts type 2; false posts type 1.
        reporter.post("miui_card_click", "type", !isVelvavio ? 1 : 2);
    }

    public void miui_card_more(boolean isVelvavio) {
        reporter.post("miui_card_more", "type", !isVelvavio ? 1 : 2);
    }

}
