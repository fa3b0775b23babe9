/*
 * Stand-in for React Native (the plugin host and the tinyapp runtime call a fork that no registry serves):
 * only the members the project calls, on plain Java collections. See README "Stand-ins".
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/** The native modules of one runtime, by name. */
public class NativeModuleRegistry {
    private final ReactApplicationContext mReactApplicationContext;
    private final Map<String, NativeModule> mModules;

    public NativeModuleRegistry(ReactApplicationContext reactApplicationContext, Map<String, NativeModule> modules) {
        mReactApplicationContext = reactApplicationContext;
        mModules = modules;
    }

    /** Each module wrapped for the JS instance that will call it. */
    public Collection<JavaModuleWrapper> getJavaModules(JSInstance jsInstance) {
        ArrayList<JavaModuleWrapper> wrappers = new ArrayList<>();
        for (NativeModule module : mModules.values()) {
            wrappers.add(new JavaModuleWrapper(jsInstance, module));
        }
        return wrappers;
    }
}
