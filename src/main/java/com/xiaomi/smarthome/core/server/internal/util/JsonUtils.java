/*
 * Static helpers that convert between org.json values and Java arrays, collections and maps.
 * Reading goes through CallbackJSONArray, which is given an array and an index, or
 * CallbackJSONObject, which is given an object and a key. Callers usually pass method references
 * such as JSONArray::optString. The fill-in variants clear the target collection before anything
 * else. Writing builds a JSONArray or JSONObject from strings or through a callback, merging
 * delegates to DefMerger, and the cast helpers return null or a default instead of throwing.
 */
package com.xiaomi.smarthome.core.server.internal.util;

import android.util.Log;

import com.xiaomi.smarthome.newui.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static String[] optStringArray(JSONObject json,
                                          String key, boolean sort) {
        // optJSONArray gives null both when the key is missing and when its value is not an array,
        // so both cases return null.
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return null;
        }

        return parseStringArray(array, sort, JSONArray::optString);
    }

    /**
     * A new list is made on each call, so the result is empty, not null, when array is null.
     */
    public static <T> ArrayList<T> parseJsonArray(JSONArray array,
                                                  CallbackJSONArray<T> call) {
        ArrayList<T> list = new ArrayList<T>();
        parseJsonArray(array, list, call);

        return list;
    }

    public static <T> void parseMap(JSONObject jsonObject, Map<String, T> map,
                                    CallbackJSONObject<T> get) {

        // The map is cleared before the null check, so a null jsonObject leaves it empty. With a
        // null map the callback still runs for each key, but its results are discarded.
        if (map != null) {
            map.clear();
        }

        if (jsonObject == null) {
            return;
        }

        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            T child = get.getItem(jsonObject, key);
            if (map != null) {
                map.put(key, child);
            }
        }
    }

    public static String[] parseStringArray(JSONArray array, boolean sort,
                                            CallbackJSONArray<String> get) {
        if (array == null) {
            return null;
        }
        int size = array.length();
        String[] result = new String[size];
        for (int i = 0; i < size; i++) {
            // Elements go into the same positions they have in the array. With sort set, ["b","a"]
            // comes back as {"a","b"}.
            result[i] = get.addItem(array, i);
        }

        if (sort) {
            Arrays.sort(result);
        }

        return result;
    }

    /**
     * <p>
     * 如果列表为空的话, 默认是 [] <br />
     * </p>
     */
    public static <T> JSONArray putJson(List<T> list, CallbackJSONArray<Void> call) {
        // The callback receives the new array and each index, and it must do the put itself,
        // because its Void result is ignored.
        if (list == null) {
            return null;
        }

        JSONArray array = new JSONArray();
        putJson(list, array, call);
        return array;
    }

    /**
     * Strings are appended in the collection's iteration order.
     */
    public static JSONArray putStringJson(Collection<String> values) {
        if (values == null) {
            return null;
        }

        JSONArray array = new JSONArray();
        Iterator<String> iterator = values.iterator();
        while (iterator.hasNext()) {
            String value = iterator.next();
            array.put(value);
        }
        return array;
    }

    public static <T> void parseJsonArray(JSONArray json,
                                          Collection<T> list, CallbackJSONArray<T> call) {
        // The list is cleared first, so a null json leaves it empty. For example, [1,"x"] read
        // with JSONArray::optInt gives [1, 0].
        if (list != null) {
            list.clear();
        }

        if (json == null) {
            return;
        }

        for (int i = 0; i < json.length(); i++) {
            T item = call.addItem(json, i);
            if (list != null) {
                list.add(item);
            }
        }
    }

    /**
     * List elements are never read here: list.size() only sets how many times the callback runs
     * with the array and index i, so the callback must fetch list.get(i) itself.
     */
    public static <T> void putJson(List<T> list,
                                   JSONArray array, CallbackJSONArray<Void> call) {
        for (int i = 0; i < list.size(); i++) {
            call.addItem(array, i);
        }
    }

    public static JSONArray putStringJson(String[] list) {
        if (list == null) {
            return null;
        }

        JSONArray result = new JSONArray();
        for (String item : list) {
            result.put(item);
        }

        return result;
    }

    /**
     * Map values are not read directly. The callback is given the object being filled and the key,
     * its return value is stored under that key, and any existing value for that key is
     * overwritten.
     */
    public static <V> void putJson(Map<String, V> map,
                                   JSONObject jsonObject, CallbackJSONObject<Object> put) {
        if (map == null) {
            return;
        }

        if (jsonObject == null) {
            return;
        }

        for (Map.Entry<String, V> entry : map.entrySet()) {
            try {
                jsonObject.put(entry.getKey(), put.getItem(jsonObject, entry.getKey()));
            } catch (JSONException e) {
                // A failed put is logged and the remaining entries are still written.
                Log.i("putJson", "fatal", e);
            }

        }
    }

    public static void parseStringArray(
            JSONArray json, Collection<String> result) {
        parseJsonArray(json, result, JSONArray::optString);
    }

    public static void putStringJson(Collection<String> values,
                                     JSONArray list) {
        // Unlike the other overloads, there is no null check here, so values and list must both be
        // non-null.
        Iterator<String> iterator = values.iterator();
        while (iterator.hasNext()) {
            String value = iterator.next();
            list.put(value);
        }
    }

    public static JSONObject putStringJson(Map<String, String> map) {
        if (map == null) {
            return null;
        }

        JSONObject object = new JSONObject();
        putStringJson(map, object);
        return object;
    }

    public static void putStringJson(Map<String, String> map, JSONObject jsonObject) {
        // The lambda ignores the object it is given and looks the key up in map, so each entry is
        // copied across unchanged.
        putJson(map, jsonObject, (JSONObject jsonObject1, String key) -> map.get(key));
    }

    public static int castInt(Object key, int defaultValue) {
        return NumberUtils.valueOf(key, defaultValue);
    }

    /**
     * 失败的时候会返回 null
     */
    public static JSONArray castJSONArray(Object key) {
        try {
            // A null key casts to null without error. A value of another type throws
            // ClassCastException, which is caught, so null comes back.
            return (JSONArray) key;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 失败的时候会返回 null
     */
    public static JSONObject castJSONObject(Object key) {
        try {
            return (JSONObject) key;
        } catch (Exception e) {
            return null;
        }
    }

    public static String castString(Object key, String defaultValue) {
        // Any non-null value is turned into text, so 5 gives "5" and JSONObject.NULL gives "null".
        // Only a real null gives defaultValue.
        return key != null ? String.valueOf(key) : defaultValue;
    }

    /**
     * <p>
     * 优先 {@link JSONObject} 的值 <br />
     * 原 {@link JSONObject} 和 新 {@link JSONObject} 只要有一个为 <code>null</code> <br />
     * 会直接取值, 不再走类型判断
     * </p>
     */
    public static JSONObject mergeJson(JSONObject jsonOld, JSONObject jsonNew) {
        // A new DefMerger is made for each call. When both objects are non-empty, jsonOld itself
        // is changed and returned.
        return new DefMerger().mergeJsonObject(jsonOld, jsonNew);
    }

    /**
     * @see #parseJsonArray(JSONArray, Collection, CallbackJSONArray)
     */
    public static void parseIntArray(JSONArray json,
                                     List<Integer> list) {
        // optInt gives 0 for items it cannot read as a number.
        parseJsonArray(json, list, JSONArray::optInt);
    }

    /**
     * {@link JSONArray#get(int)}
     */
    public interface CallbackJSONArray<T> {
        /**
         * Implementations read the item at index, or in putJson write it, and return the result.
         */
        T addItem(JSONArray json, int index);
    }

    /**
     * {@link JSONObject#get(String)}
     */
    public interface CallbackJSONObject<T> extends Callback<T, JSONObject> {
    }

    public static <T> void parseStringMap(JSONObject jsonObject, Map<String, String> map) {
        // Each value is stored as its optString form, so {"n":5} gives the entry "n" mapped to
        // "5".
        parseMap(jsonObject, map, JSONObject::optString);
    }
}
