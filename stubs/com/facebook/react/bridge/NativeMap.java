/*
 * Stand-in for React Native (the plugin host and the tinyapp runtime call a fork that no registry serves):
 * only the members the project calls, on plain Java collections. See README "Stand-ins".
 */
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

/** A map handed between Java and JS: here a Java map of null, Boolean, Double, String, maps and arrays. */
public abstract class NativeMap {
    final Map<String, Object> mValues = new LinkedHashMap<>();

    @Override
    public String toString() {
        return mValues.toString();
    }
}
