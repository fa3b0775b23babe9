/*
 * Supplies the native modules the tiny-app runtime can load by name; MainActivity installs it.
 * getModule maps each script-visible name to a new module instance and returns null for unknown
 * names. getReactModuleInfoProvider first tries to instantiate a generated provider class by
 * reflection. If that class is absent, it builds module metadata from the @ReactModule annotations
 * of a fixed class list. The package contributes no view managers.
 */
package com.xiaomi.smarthome.rn.plugin.demo;

import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.module.model.ReactModuleInfoProvider;
import com.facebook.react.modules.appearance.AppearanceModule;
import com.facebook.react.modules.toast.ToastModule;
import com.facebook.react.uimanager.ViewManager;
import com.xiaomi.smarthome.framework.plugin.rn.nativemodule.MIOTBluetoothModule;
import com.xiaomi.smarthome.framework.plugin.rn.nativemodule.MIOTDeviceModule;
import com.xiaomi.smarthome.framework.plugin.rn.nativemodule.MIOTHostModuleCore;
import com.xiaomi.smarthome.framework.plugin.rn.nativemodule.MIOTPackageModuleCore;
import com.xiaomi.smarthome.framework.plugin.rn.nativemodule.MIOTRoomManageModule;
import com.xiaomi.smarthome.framework.plugin.rn.nativemodule.MIOTServiceModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainReactPackage extends TurboReactPackage {

    @Override
    public NativeModule getModule(String name, ReactApplicationContext reactApplicationContext) {
        // Each call builds a new instance. The switch keys are the names script code requests,
        // while the fallback info map below is keyed by each class's annotation name instead.
        switch (name) {
            case "MHRoom":
                return new MIOTRoomManageModule(reactApplicationContext);
            case "ToastAndroid":
                return new ToastModule(reactApplicationContext);
            case "WalkingPad":
                return new WalkingPadModule(reactApplicationContext);
            case "MIOTBluetooth":
                return new MIOTBluetoothModule(reactApplicationContext);
            case "MIOTHost":
                return new MIOTHostModuleCore(reactApplicationContext);
            case "MIOTPackage":
                return new MIOTPackageModuleCore(reactApplicationContext);
            case "MIOTDevice":
                return new MIOTDeviceModule(reactApplicationContext);
            case "MIOTService":
                return new MIOTServiceModule(reactApplicationContext);
            case "Appearance":
                return new AppearanceModule(reactApplicationContext);
            // Null signals that this package has no module under the given name.
            default:
                return null;
        }
    }


    @Override
    public ReactModuleInfoProvider getReactModuleInfoProvider() {
        // Reflection needs the generated class to have an accessible no-argument constructor;
        // instantiation or access failure is rethrown as a RuntimeException below.
        try {
            Class<?> reactModuleInfoProviderClass =
                    Class.forName("com.facebook.react.MainReactPackage$$ReactModuleInfoProvider");
            return (ReactModuleInfoProvider) reactModuleInfoProviderClass.newInstance();
        } catch (ClassNotFoundException e) {
            // Fallback list used only when the generated provider class cannot be found.
            Class<? extends NativeModule>[] moduleList =
                    new Class[]{
                            ToastModule.class,
                            WalkingPadModule.class,
                            MIOTBluetoothModule.class,
                            MIOTHostModuleCore.class,
                            MIOTPackageModuleCore.class,
                            MIOTDeviceModule.class,
                            MIOTServiceModule.class,
                            MIOTRoomManageModule.class,
                            AppearanceModule.class
                    };
            // Keyed by annotation name, so two classes sharing a name leave only the later one in
            // the map.
            final Map<String, ReactModuleInfo> reactModuleInfoMap = new HashMap<>();
            for (Class<? extends NativeModule> moduleClass : moduleList) {
                ReactModule reactModule = moduleClass.getAnnotation(ReactModule.class);

                // Classes without a @ReactModule annotation get no metadata entry.
                if (reactModule != null) {
                    // Each flag is copied from the annotation, and the final argument false marks
                    // no module as a TurboModule.
                    reactModuleInfoMap.put(
                            reactModule.name(),
                            new ReactModuleInfo(
                                    reactModule.name(),
                                    moduleClass.getName(),
                                    reactModule.canOverrideExistingModule(),
                                    reactModule.needsEagerInit(),
                                    reactModule.hasConstants(),
                                    reactModule.isCxxModule(),
                                    false
                            ));
                }
            }

            // Every call returns the same map, built once in this fallback.
            return new ReactModuleInfoProvider() {
                @Override
                public Map<String, ReactModuleInfo> getReactModuleInfos() {
                    return reactModuleInfoMap;
                }
            };
        } catch (InstantiationException e) {
            throw new RuntimeException(
                    "No ReactModuleInfoProvider for CoreModulesPackage$$ReactModuleInfoProvider", e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(
                    "No ReactModuleInfoProvider for CoreModulesPackage$$ReactModuleInfoProvider", e);
        }
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // A fresh empty list each call, so no custom views are registered.
        List<ViewManager> viewManagers = new ArrayList<>();
        return viewManagers;
    }
}
