/*
 * Wraps an org.json object so that reads which would give null, or a missing nested value, give
 * back empty strings, arrays and objects instead. Nested array and object lookups can also swallow
 * their JSON errors. Each instance either forwards every call to a delegate JSONObject given at
 * construction or, with no delegate, works on its own inherited map. Nested objects and arrays
 * come back as new JSONObjectSafe or JSONArraySafe wrappers. getJSONArray, getJSONObject,
 * optJSONArray and optJSONObject pass the catch flag down to those wrappers.
 */
package com.xiaomi.smarthome.library.safejson;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectSafe extends JSONObject {
    /**
     * When true, getJSONArray and getJSONObject print a JSONException and return an empty wrapper
     * instead of throwing; no other method here catches errors based on it.
     */
    private boolean mCatchException;
    /**
     * Target of every call when non-null; when null, the inherited JSONObject state is used
     * instead. It is only set in constructors, so one instance never switches between the two.
     */
    private JSONObject mJSONDelegate;

    /**
     * Starts an empty object with no delegate, and exceptions reach the caller.
     */
    public JSONObjectSafe() {
        this.mCatchException = false;
    }

    public JSONObjectSafe(boolean catchException) {
        this.mCatchException = catchException;
    }

    /**
     * Parses json into the inherited map; a malformed string throws from the super constructor, so
     * no instance is created.
     */
    public JSONObjectSafe(String json, boolean catchException) throws JSONException {
        super(json);
        this.mCatchException = catchException;
    }

    /**
     * Keeps a reference to the given object rather than a copy, so writes through this wrapper
     * change the delegate and its owner sees them.
     */
    public JSONObjectSafe(JSONObject delegate, boolean catchException) {
        this.mJSONDelegate = delegate;
        this.mCatchException = catchException;
    }

    public JSONObjectSafe(String json) throws JSONException {
        super(json);
        this.mCatchException = false;
    }

    public JSONObjectSafe(JSONObject delegate) {
        this.mCatchException = false;
        this.mJSONDelegate = delegate;
    }

    /**
     * Like most accessors below, this picks the delegate if present, else super. Typed getters
     * such as getInt still throw on missing or mismatched keys, whatever mCatchException says.
     */
    public Object get(String key) throws JSONException {
        return this.mJSONDelegate == null ? super.get(key) : this.mJSONDelegate.get(key);
    }

    @Deprecated
    public boolean getBoolean(String key) throws JSONException {
        return this.mJSONDelegate == null ? super.getBoolean(key) : this.mJSONDelegate.getBoolean(key);
    }

    @Deprecated
    public double getDouble(String key) throws JSONException {
        return this.mJSONDelegate == null ? super.getDouble(key) : this.mJSONDelegate.getDouble(key);
    }

    @Deprecated
    public int getInt(String key) throws JSONException {
        return this.mJSONDelegate == null ? super.getInt(key) : this.mJSONDelegate.getInt(key);
    }

    @Deprecated
    public long getLong(String key) throws JSONException {
        return this.mJSONDelegate == null ? super.getLong(key) : this.mJSONDelegate.getLong(key);
    }

    public String getString(String key) throws JSONException {
        // A null from the underlying getString is turned into "", so callers can skip the null
        // check.
        String ret = this.mJSONDelegate == null ? super.getString(key) : this.mJSONDelegate.getString(key);
        return ret == null ? "" : ret;
    }

    public boolean has(String key) {
        return this.mJSONDelegate == null ? super.has(key) : this.mJSONDelegate.has(key);
    }

    public boolean isNull(String key) {
        return this.mJSONDelegate == null ? super.isNull(key) : this.mJSONDelegate.isNull(key);
    }

    public Iterator<String> keys() {
        return this.mJSONDelegate == null ? super.keys() : this.mJSONDelegate.keys();
    }

    public int length() {
        return this.mJSONDelegate == null ? super.length() : this.mJSONDelegate.length();
    }

    public Object opt(String key) {
        return this.mJSONDelegate == null ? super.opt(key) : this.mJSONDelegate.opt(key);
    }

    @Deprecated
    public boolean optBoolean(String key) {
        return this.mJSONDelegate == null ? super.optBoolean(key) : this.mJSONDelegate.optBoolean(key);
    }

    public boolean optBoolean(String key, boolean defaultValue) {
        return this.mJSONDelegate == null ? super.optBoolean(key, defaultValue) : this.mJSONDelegate.optBoolean(key, defaultValue);
    }

    @Deprecated
    public double optDouble(String key) {
        return this.mJSONDelegate == null ? super.optDouble(key) : this.mJSONDelegate.optDouble(key);
    }

    public double optDouble(String key, double defaultValue) {
        return this.mJSONDelegate == null ? super.optDouble(key, defaultValue) : this.mJSONDelegate.optDouble(key, defaultValue);
    }

    @Deprecated
    public int optInt(String key) {
        return this.mJSONDelegate == null ? super.optInt(key) : this.mJSONDelegate.optInt(key);
    }

    public int optInt(String key, int defaultValue) {
        return this.mJSONDelegate == null ? super.optInt(key, defaultValue) : this.mJSONDelegate.optInt(key, defaultValue);
    }

    @Deprecated
    public long optLong(String key) {
        return this.mJSONDelegate == null ? super.optLong(key) : this.mJSONDelegate.optLong(key);
    }

    public long optLong(String key, long defaultValue) {
        return this.mJSONDelegate == null ? super.optLong(key, defaultValue) : this.mJSONDelegate.optLong(key, defaultValue);
    }

    public String optString(String key) {
        String ret = this.mJSONDelegate == null ? super.optString(key) : this.mJSONDelegate.optString(key);
        return ret == null ? "" : ret;
    }

    /**
     * A null defaultValue is still replaced, e.g. optString("absent", null) returns "" rather than
     * null.
     */
    public String optString(String key, String defaultValue) {
        String ret = this.mJSONDelegate == null ? super.optString(key, defaultValue) : this.mJSONDelegate.optString(key, defaultValue);
        return ret == null ? "" : ret;
    }

    /**
     * A null name list, which org.json gives for an object with no keys, becomes an empty array so
     * callers can iterate directly. The one-argument JSONArraySafe constructor is used, so the
     * catch flag is not passed on.
     */
    public JSONArraySafe names() {
        JSONArray arr = this.mJSONDelegate == null ? super.names() : this.mJSONDelegate.names();
        if (arr == null) {
            arr = new JSONArray();
        }
        return new JSONArraySafe(arr);
    }

    /**
     * Writes the pair, then wraps whatever put returns (the receiver in org.json, i.e. this
     * instance or the delegate) in a fresh JSONObjectSafe. That wrapper is built without the catch
     * flag, so put(a, 1).getJSONObject(b) throws even when this instance catches.
     */
    public JSONObjectSafe put(String key, boolean value) throws JSONException {
        JSONObject object;
        if (this.mJSONDelegate == null) {
            object = super.put(key, value);
        } else {
            object = this.mJSONDelegate.put(key, value);
        }
        if (object == null) {
            object = new JSONObject();
        }
        return new JSONObjectSafe(object);
    }

    public JSONObjectSafe put(String key, double value) throws JSONException {
        JSONObject object;
        if (this.mJSONDelegate == null) {
            object = super.put(key, value);
        } else {
            object = this.mJSONDelegate.put(key, value);
        }
        if (object == null) {
            object = new JSONObject();
        }
        return new JSONObjectSafe(object);
    }

    public JSONObjectSafe put(String key, int value) throws JSONException {
        JSONObject object;
        if (this.mJSONDelegate == null) {
            object = super.put(key, value);
        } else {
            object = this.mJSONDelegate.put(key, value);
        }
        if (object == null) {
            object = new JSONObject();
        }
        return new JSONObjectSafe(object);
    }

    public JSONObjectSafe put(String key, long value) throws JSONException {
        JSONObject object;
        if (this.mJSONDelegate == null) {
            object = super.put(key, value);
        } else {
            object = this.mJSONDelegate.put(key, value);
        }
        if (object == null) {
            object = new JSONObject();
        }
        return new JSONObjectSafe(object);
    }

    /**
     * Same pattern as the primitive overloads; a rejected key or value surfaces as a JSONException
     * from the underlying put.
     */
    public JSONObjectSafe put(String key, Object value) throws JSONException {
        JSONObject object;
        if (this.mJSONDelegate == null) {
            object = super.put(key, value);
        } else {
            object = this.mJSONDelegate.put(key, value);
        }
        if (object == null) {
            object = new JSONObject();
        }
        return new JSONObjectSafe(object);
    }

    /**
     * Collects the values for the given names in order. A null result, as org.json gives for empty
     * names, becomes an empty JSONArraySafe.
     */
    public JSONArraySafe toJSONArray(JSONArray names) throws JSONException {
        JSONArray arr;
        if (this.mJSONDelegate == null) {
            arr = super.toJSONArray(names);
        } else {
            arr = this.mJSONDelegate.toJSONArray(names);
        }
        if (arr == null) {
            arr = new JSONArray();
        }
        return new JSONArraySafe(arr);
    }

    public String toString(int indentSpaces) throws JSONException {
        return this.mJSONDelegate == null ? super.toString(indentSpaces) : this.mJSONDelegate.toString(indentSpaces);
    }

    /**
     * Equality and hashCode both come from whichever object holds the data, so the two stay
     * consistent with each other.
     */
    public boolean equals(Object o) {
        return this.mJSONDelegate == null ? super.equals(o) : this.mJSONDelegate.equals(o);
    }

    public String toString() {
        return this.mJSONDelegate == null ? super.toString() : this.mJSONDelegate.toString();
    }

    public int hashCode() {
        return this.mJSONDelegate == null ? super.hashCode() : this.mJSONDelegate.hashCode();
    }

    /**
     * Looks up a nested array. On a JSONException with mCatchException set, the trace is printed
     * and execution falls through with jsonArray still null.
     */
    public JSONArraySafe getJSONArray(String name) throws JSONException {
        JSONArray jsonArray = null;
        try {
            if (this.mJSONDelegate == null) {
                jsonArray = super.getJSONArray(name);
            } else {
                jsonArray = this.mJSONDelegate.getJSONArray(name);
            }
        } catch (JSONException e) {
            if (!this.mCatchException) {
                throw e;
            }
            e.printStackTrace();
        }
        // Missing or failed lookups end here with an empty array that is not stored back into this
        // object, so the mapping for name is left as it was.
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        // Passes the catch flag on, so lookups on the result behave the same way.
        return new JSONArraySafe(jsonArray, this.mCatchException);
    }

    /**
     * Mirrors getJSONArray. With mCatchException set, a missing key or a non-object value yields
     * an empty, detached JSONObjectSafe; without it, the JSONException reaches the caller.
     */
    public JSONObjectSafe getJSONObject(String name) throws JSONException {
        JSONObject jsonObject = null;
        try {
            if (this.mJSONDelegate == null) {
                jsonObject = super.getJSONObject(name);
            } else {
                jsonObject = this.mJSONDelegate.getJSONObject(name);
            }
        } catch (JSONException e) {
            if (!this.mCatchException) {
                throw e;
            }
            e.printStackTrace();
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        return new JSONObjectSafe(jsonObject, this.mCatchException);
    }

    public Object remove(String name) {
        return this.mJSONDelegate == null ? super.remove(name) : this.mJSONDelegate.remove(name);
    }

    /**
     * accumulate stores value, or turns an existing mapping into an array and appends value. The
     * returned wrapper follows the same rules as put's.
     */
    public JSONObjectSafe accumulate(String key, Object value) throws JSONException {
        JSONObject object;
        if (this.mJSONDelegate == null) {
            object = super.accumulate(key, value);
        } else {
            object = this.mJSONDelegate.accumulate(key, value);
        }
        if (object == null) {
            object = new JSONObject();
        }
        return new JSONObjectSafe(object);
    }

    /**
     * Never returns null: a missing key or a non-array value gives an empty array, and unlike
     * names() the catch flag is passed to the result.
     */
    public JSONArraySafe optJSONArray(String name) {
        JSONArray arr;
        if (this.mJSONDelegate == null) {
            arr = super.optJSONArray(name);
        } else {
            arr = this.mJSONDelegate.optJSONArray(name);
        }
        if (arr == null) {
            arr = new JSONArray();
        }
        return new JSONArraySafe(arr, this.mCatchException);
    }

    /**
     * Same as optJSONArray but for objects. For example, optJSONObject("cfg").optInt("n", 0)
     * yields 0 when "cfg" is absent, instead of a NullPointerException.
     */
    public JSONObjectSafe optJSONObject(String name) {
        JSONObject object;
        if (this.mJSONDelegate == null) {
            object = super.optJSONObject(name);
        } else {
            object = this.mJSONDelegate.optJSONObject(name);
        }
        if (object == null) {
            object = new JSONObject();
        }
        return new JSONObjectSafe(object, this.mCatchException);
    }

    /**
     * Writes through put rather than putOpt, so it behaves exactly like put(String, Object),
     * including its returned wrapper.
     */
    public JSONObjectSafe putOpt(String key, Object value) throws JSONException {
        JSONObject object;
        if (this.mJSONDelegate == null) {
            object = super.put(key, value);
        } else {
            object = this.mJSONDelegate.put(key, value);
        }
        if (object == null) {
            object = new JSONObject();
        }
        return new JSONObjectSafe(object);
    }
}
