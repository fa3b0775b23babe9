/*
 * Collects the timing and bundle details of one React Native plugin launch in a single shared
 * instance, then sends them as one statistics event. Callers fill the package and device info
 * through init or the setters and set the open, render and load times. They then call
 * getBundleType, which reads the bundle type and minify flag from the plugin's project.json.
 * reportRAMBundleLaunchTime sends nothing until all three are present, and clear resets the state
 * for the next launch.
 */
package com.xiaomi.smarthome.framework.plugin.rn.report;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.framework.plugin.rn.RnFrameworkInitManager;
import com.xiaomi.smarthome.framework.plugin.rn.utils.JSONUtil;
import com.xiaomi.smarthome.framework.plugin.rn.utils.PluginUtils;
import com.xiaomi.smarthome.library.log.VelvaVioLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RAMBundleReport {

    public static final String TAG = "RAMBundleReport";

    /**
     * Volatile so that the double-checked locking in getInstance hands every thread a fully built
     * instance.
     */
    private static volatile RAMBundleReport report = null;

    /**
     * The first check skips the lock once the instance exists, and the second check inside the
     * lock makes sure racing threads create only one instance on first use.
     */
    public static RAMBundleReport getInstance() {
        if (report == null) {
            synchronized (RAMBundleReport.class) {
                if (report == null) {
                    report = new RAMBundleReport();
                }
            }
        }
        return report;
    }
    private PluginPackageInfo packageInfo;
    private DeviceStat deviceStat;
    /**
     * Each time stays 0 until its setter runs, and 0 is what gets reported for a step that was
     * never timed.
     */
    private long openTime;
    private long renderTime;
    private long loadTime;
    private String bundleType;
    /**
     * Written only by readBundleType, which stores false when project.json lacks the key.
     */
    private boolean bundleIsMinify;


    /**
     * Returns null when the package or device info is missing, or when project.json is absent or
     * can't be parsed. getBundleType then keeps bundleType empty, so a later call tries again.
     */
    private String readBundleType() {
        if (packageInfo == null || deviceStat == null) {
            VelvaVioLog.onlyLogcat(Log.ERROR, TAG, "packageInfo is null or deviceStat is null!");
            return null;
        }

        String localPackangePath = packageInfo.getPackagePath();
        // project.json is looked up in the resolved real directory of the package, not directly in
        // the stored package path.
        File mPackageRealFile = new File(PluginUtils.getRnPackageRealPath(localPackangePath));
        File projectFile = new File(mPackageRealFile, "project.json");
        if (!projectFile.exists()) {
            VelvaVioLog.onlyLogcat(Log.ERROR, TAG, "projectFile is not exists!");
            return null;
        }
        JSONObject jsonProject = JSONUtil.fromFile(projectFile);
        if (jsonProject == null) {
            VelvaVioLog.onlyLogcat(Log.ERROR, TAG, "jsonProject is null!");
            return null;
        }
        // optString gives an empty string for a missing key, so a project.json without bundle_type
        // ends up as plain-bundle below.
        String bundleType = jsonProject.optString("bundle_type");
        bundleIsMinify = jsonProject.optBoolean("bundle_minify", false);
        //如果bundle_type为空，默认为plain-bundle
        if (TextUtils.isEmpty(bundleType)) {
            bundleType = "plain-bundle";
        }
        return bundleType;
    }

    public void clear() {
        packageInfo = null;
        deviceStat = null;
        openTime = 0;
        renderTime = 0;
        loadTime = 0;
        bundleType = null;
    }

    /**
     * Reads project.json only while the cached value is empty. Once a type is found, it is reused
     * until clear runs.
     */
    public String getBundleType() {
        if (TextUtils.isEmpty(bundleType)) {
            bundleType = readBundleType();
        }
        return bundleType;
    }

    /**
     * If either value is null, both are fetched again from the runtime provider, which overwrites
     * one that was set through its setter.
     */
    public void init() {
        //已也初始化,不需要重复初始化
        if (packageInfo != null && deviceStat != null) {
            return;
        }
        packageInfo = RnFrameworkInitManager.getInstance().getRnRuntimeProvider().getPluginRecord();
        deviceStat = RnFrameworkInitManager.getInstance().getRnRuntimeProvider().getDeviceStat();
    }

    /**
     * 上报 RAMBundle 相关的几个时间
     */
    public void reportRAMBundleLaunchTime() {
        // Only getBundleType fills bundleType, so it must have returned a value before this call
        // or nothing is sent.
        if (packageInfo == null || deviceStat == null || TextUtils.isEmpty(bundleType)) {
            return;
        }

        Map<String, Object> mHashMap = new HashMap<>();
        mHashMap.put("package_id", packageInfo.getPackageId());
        mHashMap.put("plugin_id", packageInfo.getPluginId());
        mHashMap.put("device_model", deviceStat.model);
        mHashMap.put("plugin_version", packageInfo.getVersion());
        mHashMap.put("sdklevel", RnFrameworkInitManager.getInstance().getRnReportProvider().getRnNativeApiLevel());
        mHashMap.put("opentime", openTime);
        mHashMap.put("rn_plugin_rendering_time", renderTime);
        mHashMap.put("rn_plugin_loadtime", loadTime);
        mHashMap.put("bundle_type", bundleType);
        mHashMap.put("bundle_minify", bundleIsMinify);
        VelvaVioLog.onlyLogcat(Log.WARN, TAG, " openTime = " + openTime + " rendering_time = " + renderTime + " loadtime = " + loadTime + " bundle_type = " + bundleType+ " bundle_minify = " + bundleIsMinify);
        // Sending does not reset any field, so clear must run before another launch is timed.
        RnFrameworkInitManager.getInstance().getRnReportProvider().statReport("rn_plugin_framework", "rn_plugin_loadTime_bundleType", mHashMap);
    }

    private RAMBundleReport() {
    }

    public void setDeviceStat(DeviceStat deviceStat) {
        this.deviceStat = deviceStat;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public void setPackageInfo(PluginPackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public void setRenderTime(long renderTime) {
        this.renderTime = renderTime;
    }
}
