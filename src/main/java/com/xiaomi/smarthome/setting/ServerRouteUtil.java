/*
 * Builds the two base URLs the app calls, each taken first from a developer preference and
 * otherwise from fixed parts. The cloud API host is assembled from the server environment and the
 * region server kept by GlobalDynamicSettingManager. Both preference reads go through hostSetting,
 * which trims a trailing slash so paths can be appended directly.
 */
package com.xiaomi.smarthome.setting;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.server.internal.globaldynamicsetting.GlobalDynamicSettingManager;
import com.xiaomi.smarthome.frame.server_compact.ServerBean;
import com.xiaomi.smarthome.frame.server_compact.ServerCompact;

/**
 * Where the cloud API lives. The preference "smarthome_host" in the file "developer_setting", when
 * set, is the base URL (e.g. "http://127.0.0.1:8080" for the stand-in cloud); otherwise the host
 * follows the current region server and server environment. Spec instance documents come from the
 * spec host, which the preference "spec_host" in the same file replaces when set.
 */
public class ServerRouteUtil {
    public static final String PREFS = "developer_setting";
    public static final String KEY_HOST = "smarthome_host";
    public static final String KEY_SPEC_HOST = "spec_host";
    private static final String SPEC_HOST = "https://miot-spec.org";
    private static final String SPEC_INSTANCE_PATH = "/miot-spec-v2/instance?type=";
    // the product's cloud domain is not part of this program; a reserved name stands in its place
    private static final String CLOUD_DOMAIN = "api.smarthome.example";

    /** The base URL without a trailing slash; API paths go under its "/app". */
    public static String buildSmartHomeHost(Context context) {
        String host = hostSetting(context, KEY_HOST);
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        StringBuilder url = new StringBuilder("https://");
        String env = GlobalDynamicSettingManager.getInstance().getServerEnv();
        // Only the environments preview and at add a host prefix; any other value, including null,
        // adds none.
        if ("preview".equals(env)) {
            url.append("pv.");
        } else if ("at".equals(env)) {
            url.append("at.");
        }
        ServerBean server = GlobalDynamicSettingManager.getInstance().getServer();
        // Servers outside mainland China add their lowercased machine code as a subdomain; e.g.
        // env preview and machine code SG give a host starting pv.sg. before the cloud domain.
        if (server != null && !TextUtils.isEmpty(server.machineCode) && !ServerCompact.isChinaMainLand(server)) {
            url.append(server.machineCode.toLowerCase()).append('.');
        }
        return url.append(CLOUD_DOMAIN).toString();
    }

    /**
     * GET this + a device's spec URN: its spec instance document, from the preference "spec_host"
     * when set, else from the public spec host.
     */
    public static String buildSpecInstanceUrl(Context context) {
        String host = hostSetting(context, KEY_SPEC_HOST);
        // The instance path ends with the type parameter's equals sign, so the caller appends the
        // URN directly.
        return (TextUtils.isEmpty(host) ? SPEC_HOST : host) + SPEC_INSTANCE_PATH;
    }

    /** The preference's base URL without a trailing slash, or "" when it is not set. */
    private static String hostSetting(Context context, String key) {
        String host = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
        // Only one slash is removed, so a stored value ending in two slashes keeps one.
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }
}
