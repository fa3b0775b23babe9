/*
 * Stand-in for React Native (the plugin host and the tinyapp runtime call a fork that no registry serves):
 * only the members the project calls, on plain Java collections. See README "Stand-ins".
 */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.LinkedHashMap;
import java.util.Map;

/** Collects the modules of each package by name; a later module of the same name replaces one that allows it. */
public class NativeModuleRegistryBuilder {
    private final ReactApplicationContext mReactContext;
    private final Map<String, NativeModule> mModules = new LinkedHashMap<>();

    public NativeModuleRegistryBuilder(ReactApplicationContext reactContext) {
        mReactContext = reactContext;
    }

    public void processPackage(ReactPackage reactPackage) {
        for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
            NativeModule existing = mModules.get(module.getName());
            if (existing != null && !module.canOverrideExistingModule()) {
                throw new IllegalStateException("Native module " + module.getName() + " tried to override "
                        + existing.getClass().getName() + ". Set canOverrideExistingModule to override it.");
            }
            mModules.put(module.getName(), module);
        }
    }

    public NativeModuleRegistry build() {
        return new NativeModuleRegistry(mReactContext, mModules);
    }
}
