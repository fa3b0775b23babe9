/*
 * Helpers for React Native plugin packages: resolving which subdirectory of a package root holds
 * the Android files, deleting that directory after a failed validation, and sending a stat event
 * about how a plugin activity was entered. The directory choice depends on a conf.json file in the
 * root and on words in the root path. The delete goes through the same resolution, so it targets
 * the directory that getRnPackageRealPath reports.
 */
package com.xiaomi.smarthome.framework.plugin.rn.utils;

import android.text.TextUtils;

import com.xiaomi.smarthome.framework.plugin.FileUtils;
import com.xiaomi.smarthome.framework.plugin.rn.RnFrameworkInitManager;
import com.xiaomi.smarthome.library.log.LogType;
import com.xiaomi.smarthome.library.log.VelvaVioLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PluginUtils {
    private static final String TAG = "PluginUtils";


    /**
     * 删除插件包的 android 文件夹
     * @param pluginPath 插件包路径
     */
    public static void deletePluginPackageAndroidDir(String pluginPath) {

        VelvaVioLog.writeLogOnAll(LogType.PLUGIN, "PluginManager", "PluginUtils", pluginPath + " , plugin package file validate failed");
        String realPath = getRnPackageRealPath(pluginPath);
        FileUtils.deleteFile(realPath);
    }


    public static final String getRnPackageRealPath(String packageRootPath) {
        File confJson = new File(packageRootPath, "conf.json");
        /**
         * 如果root路径下有conf.json，或者路径属于先创建再下载的情况，则pluginPath/android为真实路径
         * 否则pluginPath/_android为真实路径
         */
        if (confJson.exists() || isJustNeedCreateAndroidADir(packageRootPath)) {
            return new File(packageRootPath, "android").getAbsolutePath();
        } else {
            return new File(packageRootPath, "_android").getAbsolutePath();
        }

    }

    /**
     * 是否需要有先创建再下载
     */
    private static boolean isJustNeedCreateAndroidADir(String packageRootPath) {
        if (TextUtils.isEmpty(packageRootPath)) {
            return false;
        }
        if (packageRootPath.contains("rnsdk")) {
            return false;
        } else if (packageRootPath.contains("download") || packageRootPath.contains("install")) {
            return true;
        }
        return false;
    }

    /**
     * 上报插件页面复用时的进入方式
     */
    public static void reportRnPluginActivityReuse(int enterType) {
        Map<String, Object> eventMap = new HashMap<>();
        // The event carries only the integer entry type under activity_enter_type. It is sent
        // through the report provider held by the RnFrameworkInitManager singleton.
        eventMap.put("activity_enter_type", enterType);
        RnFrameworkInitManager.getInstance().getRnReportProvider().statReport("rn_plugin_framework", "rn_plugin_activity_reuse", eventMap);
    }


    public static final int TRANSLATE_BASE = 1;
    public static final int TRANSLATE_LANGUAGE = 2;
    public static final int TRANSLATE_ALL = 3;
}
