/*
 * Combines an old and a new value. JSON objects and Maps are merged key by key, with merge called
 * again on each pair of values so that nested objects merge too. Of two JSON arrays the longer is
 * kept, and of two Collections the old one is kept. Any other pairing, including mismatched types
 * or a null old value, yields the new value. mergeJsonObject writes into the old object, while
 * mergeMap builds a fresh HashMap.
 */
package com.xiaomi.smarthome.core.server.internal.util;

import android.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefMerger implements Merger {

    private static final String TAG = "DefMerger";

    /**
     * Both arguments must share a kind to merge, because instanceof is false for null. For
     * example, merge(null, x) and merge(someJSONObject, someMap) both just return the second
     * argument.
     */
    @Override
    public Object merge(Object oldValue, Object value) {
        if (oldValue instanceof JSONObject && value instanceof JSONObject) {
            return mergeJsonObject((JSONObject) oldValue, (JSONObject) value);
        } else if (oldValue instanceof JSONArray && value instanceof JSONArray) {
            return mergeJsonArray((JSONArray) oldValue, (JSONArray) value);
        } else {
            if (oldValue instanceof Map && value instanceof Map) {
                return mergeMap((Map) oldValue, (Map) value);
            }
            if (oldValue instanceof Collection && value instanceof Collection) {
                return mergeCollection((Collection) oldValue, (Collection) value);
            }

            return value;
        }
    }

    /**
     * When one side is null or empty, the other side is returned as it is, not copied. Otherwise
     * oldJSON itself is changed and returned: keys only in addJSON are added, keys in both are
     * merged, and keys only in oldJSON stay.
     */
    public JSONObject mergeJsonObject(JSONObject oldJSON, JSONObject addJSON) {
        if (oldJSON == null) {
            return addJSON;
        }

        if (addJSON == null) {
            return oldJSON;
        }

        if (oldJSON.length() == 0) {
            return addJSON;
        }

        if (addJSON.length() == 0) {
            return oldJSON;
        }

        Iterator<String> iterator = addJSON.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                // opt returns null for a key that oldJSON lacks, so merge then falls through to
                // the new value. For example, old {"a":{"x":1},"b":2} with add {"a":{"y":3},"b":5}
                // becomes {"a":{"x":1,"y":3},"b":5}.
                oldJSON.put(key, merge(oldJSON.opt(key), addJSON.opt(key)));
            } catch (JSONException e) {
                // A failed put is only logged; that key keeps its old value and the loop goes on
                // with the next key.
                Log.e(TAG, "fatal", e);
            }
        }

        return oldJSON;

    }


    /**
     * Null and empty inputs short-circuit as in mergeJsonObject and return the input map itself.
     * Otherwise oldMap is copied into a new HashMap, so oldMap is left unchanged.
     */
    public Map mergeMap(Map oldMap, Map addMap) {
        if (oldMap == null) {
            return addMap;
        }

        if (addMap == null) {
            return oldMap;
        }

        if (oldMap.size() == 0) {
            return addMap;
        }

        if (addMap.size() == 0) {
            return oldMap;
        }

        Map resultMap = new HashMap(oldMap);
        Iterator<Map.Entry> iterator = addMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry e = iterator.next();
            Object key = e.getKey();
            // A key missing from oldMap gives null here, so the new entry's value is taken
            // unchanged.
            resultMap.put(key, merge(oldMap.get(key), e.getValue()));
        }
        return resultMap;
    }

    /**
     * Elements are never combined; the whole longer array wins. For example, old length 3 against
     * new length 2 keeps old, and equal lengths keep addArray.
     */
    private Object mergeJsonArray(JSONArray oldArray, JSONArray addArray) {
        if (oldArray.length() > addArray.length()) {
            return oldArray;
        } else {
            return addArray;
        }
    }

    /**
     * The new collection's elements are always dropped.
     */
    public Collection<?> mergeCollection(Collection<?> oldCollection, Collection<?> addCollection) {
        return oldCollection;
    }
}
