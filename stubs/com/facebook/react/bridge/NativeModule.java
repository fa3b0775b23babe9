/*
 * Stand-in for React Native (the plugin host and the tinyapp runtime call a fork that no registry serves):
 * only the members the project calls, on plain Java collections. See README "Stand-ins".
 */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();

    boolean canOverrideExistingModule();

    void onCatalystInstanceDestroy();
}
