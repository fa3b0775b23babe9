/*
 * Stand-in for React Native (the plugin host and the tinyapp runtime call a fork that no registry serves):
 * only the members the project calls, on plain Java collections. See README "Stand-ins".
 */
package com.facebook.react.bridge;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Makes maps and arrays from Java values: numbers become doubles, maps and lists nest. */
public class Arguments {
    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    private static Object convert(Object value) {
        if (value == null || value instanceof Boolean || value instanceof String
                || value instanceof ReadableMap || value instanceof ReadableArray) {
            return value;
        } else if (value instanceof Number) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Map) {
            return makeNativeMap((Map<String, Object>) value);
        } else if (value instanceof List) {
            return makeNativeArray((List) value);
        } else if (value.getClass().isArray()) {
            return fromArray(value);
        }
        // A Bundle ends here, where React Native converts one into a map.
        throw new IllegalArgumentException("Could not convert " + value.getClass());
    }

    public static WritableNativeMap makeNativeMap(Map<String, Object> objects) {
        WritableNativeMap map = new WritableNativeMap();
        if (objects != null) {
            for (Map.Entry<String, Object> entry : objects.entrySet()) {
                map.mValues.put(entry.getKey(), convert(entry.getValue()));
            }
        }
        return map;
    }

    public static WritableNativeArray makeNativeArray(List objects) {
        WritableNativeArray array = new WritableNativeArray();
        if (objects != null) {
            for (Object value : objects) {
                array.mValues.add(convert(value));
            }
        }
        return array;
    }

    public static WritableArray fromList(List list) {
        return makeNativeArray(list);
    }

    /** A Java array (of objects or primitives) as an array. */
    public static WritableArray fromArray(Object array) {
        // Any array is taken, object arrays included; React Native's fromArray takes only String,
        // Bundle, int, float, double or boolean arrays and throws for others.
        WritableNativeArray result = new WritableNativeArray();
        for (int i = 0; i < Array.getLength(array); i++) {
            result.mValues.add(convert(Array.get(array, i)));
        }
        return result;
    }

    /** The values of a call (to a callback or a JS module) as one array. */
    public static WritableNativeArray fromJavaArgs(Object[] args) {
        return (WritableNativeArray) fromArray(args == null ? new Object[0] : args);
    }

    public static ArrayList toList(ReadableArray readableArray) {
        return readableArray == null ? null : readableArray.toArrayList();
    }
}
