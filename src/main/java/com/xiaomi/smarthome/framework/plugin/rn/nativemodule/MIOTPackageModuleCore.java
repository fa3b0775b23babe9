/*
 * Builds the constants map handed to JavaScript for the "MIOTPackage" module. Both getConstants
 * and getConstantsFromInputRNRuntime delegate to doGetConstants, which reads everything from the
 * RnFrameworkInitManager runtime provider at call time. The map holds the plugin's identity and
 * models, plus an "entryInfo" section. When the launch bundle opts into a standard plugin, that
 * section is filled with spec instance, i18n and custom config data. Bundle paths, the local files
 * directory and a fixed event suffix complete the map.
 */
package com.xiaomi.smarthome.framework.plugin.rn.nativemodule;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.framework.plugin.rn.RnFrameworkInitManager;
import com.xiaomi.smarthome.framework.plugin.rn.log.MRnLog;
import com.xiaomi.smarthome.framework.plugin.rn.utils.JSONUtil;
import com.xiaomi.smarthome.rn.core.bean.RnPluginDeviceInfo;

import java.util.HashMap;
import java.util.Map;

@ReactModule(name = MIOTPackageModuleCore.NAME)
public class MIOTPackageModuleCore extends MIOTBaseJavaModule {

    private static final String TAG = "MIOTPackageModuleCore";
    public static final String NAME = "MIOTPackage";
    /**
     * A fixed suffix passed to JavaScript unchanged as the "eventRandom" constant.
     */
    public static final String EVENTRANDOM = "_36621";
    
    public MIOTPackageModuleCore(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Map<String, Object> getConstants() {
        return doGetConstants();
    }

    /**
     * Builds the same map as getConstants, and the inputRNRuntime argument plays no part in the
     * result.
     */
    public Map<String, Object> getConstantsFromInputRNRuntime(Object inputRNRuntime) {
        return doGetConstants();
    }

    private Map<String, Object> doGetConstants() {
        final Map<String, Object> constants = new HashMap<>();
        final PluginPackageInfo pluginPackageInfo = RnFrameworkInitManager.getInstance().getRnRuntimeProvider().getPluginRecord();

        // With no plugin record, the pluginID, packageID, packageName, version and models keys are
        // all absent. The models key also needs a non-null device info.
        if (pluginPackageInfo != null) {
            constants.put("pluginID", pluginPackageInfo.getPluginId());
            constants.put("packageID", pluginPackageInfo.getPackageId());
            constants.put("packageName", pluginPackageInfo.getPackageName());
            constants.put("version", pluginPackageInfo.getVersion());
            RnPluginDeviceInfo pluginDeviceInfo = RnFrameworkInitManager.getInstance().getRnRuntimeProvider().getPluginInfo();

            if (pluginDeviceInfo != null) {
                constants.put("models",pluginDeviceInfo.getModel());
            }
        }

        // "entryInfo" is always present. With no bundle, or no standard-plugin flag, it is
        // {"info": {}}.
        WritableMap entryInfos = Arguments.createMap();

        // info
        WritableMap info = Arguments.createMap();
        Bundle args = RnFrameworkInitManager.getInstance().getRnRuntimeProvider().getActivityBundle(); // 插件入参
        if (args != null) {
            addStdPluginArgs(info, args);
        }

        //添加到字典
        entryInfos.putMap("info", info);

        constants.put("entryInfo", entryInfos);

        constants.put("basePath", RnFrameworkInitManager.getInstance().getRnRuntimeProvider().getSdkBundlePath());
        constants.put("plugPath", RnFrameworkInitManager.getInstance().getRnRuntimeProvider().getPluginBundlePath());
        // getFilesPath comes from the base module, and its absolute path is exposed as
        // "localFilePath".
        constants.put("localFilePath", getFilesPath().getAbsolutePath());

        // add event random
        constants.put("eventRandom", EVENTRANDOM);

        // Only the entryInfo part is logged, not the full constants map.
        MRnLog.d(TAG, "miot package to js params : " + entryInfos);
        return constants;
    }

    private void addStdPluginArgs(WritableMap info, Bundle args) {
        // The key defaults to false when absent, so only bundles that explicitly set it to true
        // get a "resource" entry.
        if (!args.getBoolean("param.use_std_plugin", false)) {
            return;
        }

        final String urn = args.getString("param.std_spec_urn");
        // If the bundle lacks "param.std_spec_urn", urn is null and is passed as is to both
        // provider lookups.
        final String ins = RnFrameworkInitManager.getInstance().getStandPluginProvider().getSpecInstance(urn);
        final String i18n = RnFrameworkInitManager.getInstance().getStandPluginProvider().getI18N(urn);
        final String config = args.getString("param.std_custom_config");

        WritableMap resourceInfo = Arguments.createMap();
        // Each JSON string is converted with JSONUtil.toWritableMap. The result appears in
        // JavaScript as entryInfo.info.resource.instance, .i18n and .custom_config.
        resourceInfo.putMap("instance", JSONUtil.toWritableMap(ins));
        resourceInfo.putMap("i18n", JSONUtil.toWritableMap(i18n));
        resourceInfo.putMap("custom_config", JSONUtil.toWritableMap(config));
        info.putMap("resource", resourceInfo);
    }

    
}
