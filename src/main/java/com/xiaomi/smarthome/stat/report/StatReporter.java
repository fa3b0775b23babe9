/*
 * Builds statistics events and hands them to StatLogSender.send together with the reporter's type,
 * a developer tag that defaults to "mihome", the event key, a JSON payload and an extra string.
 * The static helpers turn alternating key/value arguments into a JSONObject, and they fall back to
 * string values when a put fails. isReportableStat decides whether an event may be sent, based on
 * its type, the user-experience-plan setting and whether the European server is in use. An
 * instance keeps only the type given to its constructor, and every post variant returns the value
 * from send unchanged.
 */
package com.xiaomi.smarthome.stat.report;

import com.xiaomi.smarthome.core.stat.StatDepApi;
import com.xiaomi.smarthome.frame.server_compact.ServerCompact;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;

import java.util.HashSet;

import org.json.JSONObject;

public class StatReporter {
    // Events that may still be reported when connected to the European server
    public static final HashSet<String> EUSTAT = new HashSet<String>() {
        {
            add("add_bluetooth_success");
            add("add_bluetooth_fail");
            add("page_device_fail");
            add("adddevice_system_success");
            add("adddevice_app_succrss");
            add("scan_wifi_result");
            add("rpc_remote_result");
            add("rpc_local_result");
            add("device_stat_info");
        }
    };
    public static final String APP_DEVELOPER = "mihome";
    public static final String TYPE_APP = "app";
    public static final String TYPE_PLUGIN = "plugin";
    public static final String TYPE_PLUGIN_CLICK = "click";
    public static final String TYPE_PLUGIN_RESULT = "result";
    private String type;

    public StatReporter(String type) {
        this.type = type;
    }

    /**
     * Strips the app's package name from the class name only when it is a prefix. For example,
     * with package "a.b", class "a.b.ui.Main" gives ".ui.Main" and "x.Y" stays as it is. A null
     * object gives "".
     */
    public static final String GET_SHORT_CLASS_NAME(Object object) {
        if (object == null) {
            return "";
        }
        String name = object.getClass().getName();
        String packageName = VelvaVioEnvironment.getAppContext().getPackageName();
        return name.startsWith(packageName) ? name.replace(packageName, "") : name;
    }

    /**
     * Reads arguments as pairs: the key sits at the even index and the value follows it. The loop
     * starts at 1, so a trailing unpaired key is dropped. A pair whose key is null is skipped, and
     * a null value is stored as "". For example, ("a", 1, null, 2, "b") gives {"a":1}.
     */
    public static JSONObject MapToJSON(Object... keyValues) {
        JSONObject json = new JSONObject();
        for (int i = 1; i < keyValues.length; i += 2) {
            String key = keyValues[i - 1] == null ? null : keyValues[i - 1].toString();
            if (key != null) {
                Object value = keyValues[i];
                if (value == null) {
                    value = "";
                }
                SetJSON(json, key, value);
            }
        }
        return json;
    }

    /**
     * If JSONObject rejects the value, its toString() form is stored instead. If that also fails,
     * the key is left out silently, so callers never see an exception.
     */
    public static void SetJSON(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            try {
                json.put(key, value.toString());
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Types "app" and "plugin" always pass. Any other type passes only with the user experience
     * plan enabled, and then either off the European server or, on it, only for keys listed in
     * EUSTAT.
     */
    public static final boolean isReportableStat(String type, String key) {
        if ("app".equals(type) || TYPE_PLUGIN.equals(type)) {
            return true;
        }
        if (!StatDepApi.get().isUsrExpPlanEnabled(VelvaVioEnvironment.getAppContext())) {
            return false;
        }
        if (!ServerCompact.isEurope(VelvaVioEnvironment.getAppContext()) || EUSTAT.contains(key)) {
            return true;
        }
        return false;
    }

    public long post(String key, Object... keyValues) {
        JSONObject MapToJSON = MapToJSON(keyValues);
        long send = StatLogSender.getInstance().send(this.type, APP_DEVELOPER, key, MapToJSON, "", true);
        return send;
    }

    public long postExtraValues(String key, String extra, Object... keyValues) {
        JSONObject MapToJSON = MapToJSON(keyValues);
        long send = StatLogSender.getInstance().send(this.type, APP_DEVELOPER, key, MapToJSON, extra, true);
        return send;
    }

    public long postValuesToDeveloper(String key, String developer, Object... keyValues) {
        JSONObject MapToJSON = MapToJSON(keyValues);
        // A null developer falls back to APP_DEVELOPER, which is the same tag the other post
        // variants use.
        if (developer == null) {
            developer = APP_DEVELOPER;
        }
        long send = StatLogSender.getInstance().send(this.type, developer, key, MapToJSON, "", true);
        return send;
    }

    public long post(String key, JSONObject json) {
        long send = StatLogSender.getInstance().send(this.type, APP_DEVELOPER, key, json, "", true);
        return send;
    }

    public String getType() {
        return this.type;
    }

    public long postToDeveloper(String key, String developer, JSONObject json, String extra) {
        // Same null-developer default as postValuesToDeveloper, and the caller's extra is passed
        // through.
        if (developer == null) {
            developer = APP_DEVELOPER;
        }
        long send = StatLogSender.getInstance().send(this.type, developer, key, json, extra, true);
        return send;
    }

}
