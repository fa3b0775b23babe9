/*
 * Stand-in for React Native (the plugin host and the tinyapp runtime call a fork that no registry serves):
 * only the members the project calls, on plain Java collections. See README "Stand-ins".
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/** An array handed between Java and JS: here a Java list of null, Boolean, Double, String, maps and arrays. */
public abstract class NativeArray implements NativeArrayInterface {
    final List<Object> mValues = new ArrayList<>();

    @Override
    public String toString() {
        return mValues.toString();
    }
}
