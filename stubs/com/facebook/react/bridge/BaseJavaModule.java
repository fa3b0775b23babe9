/*
 * Stand-in for React Native (the plugin host and the tinyapp runtime call a fork that no registry serves):
 * only the members the project calls, on plain Java collections. See README "Stand-ins".
 */
package com.facebook.react.bridge;

import java.util.Map;

public abstract class BaseJavaModule implements NativeModule {
    /** Constants handed to JS with the module; none unless a module has them. */
    public Map<String, Object> getConstants() {
        return null;
    }

    @Override
    public void initialize() {
    }

    @Override
    public boolean canOverrideExistingModule() {
        return false;
    }

    @Override
    public void onCatalystInstanceDestroy() {
    }
}
