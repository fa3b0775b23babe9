/*
 * Stand-in for React Native (the plugin host and the tinyapp runtime call a fork that no registry serves):
 * only the members the project calls, on plain Java collections. See README "Stand-ins".
 */
package com.facebook.react.bridge;

/** A JS runtime: takes calls into JS modules and answers to JS callbacks. */
public interface JSInstance {
    void invokeCallback(int callbackID, NativeArrayInterface arguments);

    void callFunction(String module, String method, NativeArray arguments);
}
