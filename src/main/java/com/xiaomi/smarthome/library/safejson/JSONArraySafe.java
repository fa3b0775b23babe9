/*
 * Wraps an org.json array so that lookups of nested containers, and the put methods, return
 * non-null wrapper objects, and so that nested lookup failures can optionally be swallowed. Each
 * instance works in one of two modes. With no delegate, every overridden call goes to the
 * inherited JSONArray, which is either parsed from text or left empty. With a delegate, every
 * overridden call is forwarded to that wrapped array. A catch flag fixed at construction changes
 * only getJSONArray and getJSONObject, and it is handed on to the wrappers those two methods and
 * optJSONArray and optJSONObject return.
 */
package com.xiaomi.smarthome.library.safejson;

import android.annotation.TargetApi;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONArraySafe extends JSONArray {
    /**
     * When non-null, this is the array every overridden method reads and writes; when null, the
     * instance acts on its own inherited contents. Only the constructors taking a JSONArray set
     * it, so an instance parsed from text never has one.
     */
    private JSONArray mJSONArrayDelegate;
    /**
     * When true, getJSONArray and getJSONObject print a JSONException's stack trace and return an
     * empty wrapper instead of rethrowing. Defaults to false, and the other getters ignore it.
     */
    private boolean mCatchException = false;

    /**
     * Parses the text into the inherited storage; malformed text throws JSONException here, since
     * no catch setting applies to construction.
     */
    public JSONArraySafe(String json) throws JSONException {
        super(json);
        mCatchException = false;
    }

    /**
     * Delegate mode with the catch flag left at its default of false; the put methods use this
     * constructor to wrap their results.
     */
    public JSONArraySafe(JSONArray jsonArray) {
        mJSONArrayDelegate = jsonArray;
    }

    public JSONArraySafe() {
        mCatchException = false;
    }

    /**
     * An empty array in its own storage whose nested lookups follow the given catch setting.
     */
    public JSONArraySafe(boolean catchException) {
        super();
        mCatchException = catchException;
    }

    public JSONArraySafe(String json, boolean catchException) throws JSONException {
        super(json);
        mCatchException = catchException;
    }

    /**
     * Keeps a reference to the given array rather than a copy, so writes through either reference
     * are seen by both. A null argument leaves the instance in own-storage mode.
     */
    public JSONArraySafe(JSONArray jsonArray, boolean catchException) {
        mJSONArrayDelegate = jsonArray;
        mCatchException = catchException;
    }

    @Override
    public JSONArraySafe put(boolean value) {
        JSONArray jsonArray;
        if (mJSONArrayDelegate == null) {
            // JSONArray.put returns the array it was called on, so in own-storage mode the new
            // wrapper delegates to this very instance and later puts land here too.
            jsonArray = super.put(value);
        } else {
            jsonArray = mJSONArrayDelegate.put(value);
        }
        // Only a null return reaches this branch; an empty array is substituted so the caller
        // always gets a usable wrapper.
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        // A fresh wrapper is built on every call with the one-argument constructor, so its catch
        // flag is false whatever this instance's flag is. Chained calls such as put(1).put(2)
        // still write into the same underlying array.
        return new JSONArraySafe(jsonArray);
    }

    @Override
    public JSONArraySafe put(double value) throws JSONException {
        JSONArray jsonArray;
        if (mJSONArrayDelegate == null) {
            jsonArray = super.put(value);
        } else {
            jsonArray = mJSONArrayDelegate.put(value);
        }
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        return new JSONArraySafe(jsonArray);
    }

    @Override
    public JSONArraySafe put(int value) {
        JSONArray jsonArray;
        if (mJSONArrayDelegate == null) {
            jsonArray = super.put(value);
        } else {
            jsonArray = mJSONArrayDelegate.put(value);
        }
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        return new JSONArraySafe(jsonArray);
    }

    @Override
    public JSONArraySafe put(long value) {
        JSONArray jsonArray;
        if (mJSONArrayDelegate == null) {
            jsonArray = super.put(value);
        } else {
            jsonArray = mJSONArrayDelegate.put(value);
        }
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        return new JSONArraySafe(jsonArray);
    }

    @Override
    public JSONArraySafe put(Object value) {
        JSONArray jsonArray;
        if (mJSONArrayDelegate == null) {
            jsonArray = super.put(value);
        } else {
            jsonArray = mJSONArrayDelegate.put(value);
        }
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        return new JSONArraySafe(jsonArray);
    }

    @Override
    public JSONArraySafe put(int index, boolean value) throws JSONException {
        JSONArray jsonArray;
        if (mJSONArrayDelegate == null) {
            jsonArray = super.put(index, value);
        } else {
            jsonArray = mJSONArrayDelegate.put(index, value);
        }
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        return new JSONArraySafe(jsonArray);
    }

    @Override
    public JSONArraySafe put(int index, double value) throws JSONException {
        JSONArray jsonArray;
        if (mJSONArrayDelegate == null) {
            jsonArray = super.put(index, value);
        } else {
            jsonArray = mJSONArrayDelegate.put(index, value);
        }
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        return new JSONArraySafe(jsonArray);
    }

    @Override
    public JSONArraySafe put(int index, int value) throws JSONException {
        JSONArray jsonArray;
        if (mJSONArrayDelegate == null) {
            jsonArray = super.put(index, value);
        } else {
            jsonArray = mJSONArrayDelegate.put(index, value);
        }
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        return new JSONArraySafe(jsonArray);
    }

    @Override
    public JSONArraySafe put(int index, long value) throws JSONException {
        JSONArray jsonArray;
        if (mJSONArrayDelegate == null) {
            jsonArray = super.put(index, value);
        } else {
            jsonArray = mJSONArrayDelegate.put(index, value);
        }
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        return new JSONArraySafe(jsonArray);
    }

    @Override
    public JSONArraySafe put(int index, Object value) throws JSONException {
        JSONArray jsonArray;
        if (mJSONArrayDelegate == null) {
            jsonArray = super.put(index, value);
        } else {
            jsonArray = mJSONArrayDelegate.put(index, value);
        }
        if (jsonArray == null) {
            jsonArray = new JSONArray();
        }
        return new JSONArraySafe(jsonArray);
    }

    @Override
    public boolean equals(Object o) {
        if (mJSONArrayDelegate == null) {
            // equals and hashCode choose the same target in each mode, so the two stay consistent
            // for a given instance.
            return super.equals(o);
        }
        return mJSONArrayDelegate.equals(o);
    }

    @Override
    public Object get(int index) throws JSONException {
        if (mJSONArrayDelegate == null) {
            return super.get(index);
        }
        return mJSONArrayDelegate.get(index);
    }

    @Override
    @Deprecated
    public boolean getBoolean(int index) throws JSONException {
        if (mJSONArrayDelegate == null) {
            return super.getBoolean(index);
        }
        return mJSONArrayDelegate.getBoolean(index);
    }

    @Override
    @Deprecated
    public double getDouble(int index) throws JSONException {
        if (mJSONArrayDelegate == null) {
            return super.getDouble(index);
        }
        return mJSONArrayDelegate.getDouble(index);
    }

    @Override
    @Deprecated
    public int getInt(int index) throws JSONException {
        if (mJSONArrayDelegate == null) {
            return super.getInt(index);
        }
        return mJSONArrayDelegate.getInt(index);
    }

    @Override
    public JSONArraySafe getJSONArray(int index) throws JSONException {
        // Starts as null so that a swallowed exception falls through to the empty-array
        // substitution below.
        JSONArray mJSONArray = null;
        try {
            if (mJSONArrayDelegate == null) {
                mJSONArray = super.getJSONArray(index);
            } else {
                mJSONArray = mJSONArrayDelegate.getJSONArray(index);
            }
        } catch (JSONException e) {
            // With the flag set, a bad index or a non-array element is only logged; for example,
            // if element 0 is the string "a", the method returns a wrapper of length 0.
            if (mCatchException) {
                e.printStackTrace();
            } else {
                throw e;
            }
        }
        if (mJSONArray == null) {
            mJSONArray = new JSONArray();
        }
        // The result keeps this instance's catch flag, so lookups nested further down behave the
        // same way.
        return new JSONArraySafe(mJSONArray, mCatchException);
    }

    @Override
    public JSONObjectSafe getJSONObject(int index) throws JSONException {
        JSONObject mJSONObject = null;
        try {
            if (mJSONArrayDelegate == null) {
                mJSONObject = super.getJSONObject(index);
            } else {
                mJSONObject = mJSONArrayDelegate.getJSONObject(index);
            }
        } catch (JSONException e) {
            // Same handling as getJSONArray: a swallowed failure leaves mJSONObject null, which
            // becomes an empty object below.
            if (mCatchException) {
                e.printStackTrace();
            } else {
                throw e;
            }
        }
        if (mJSONObject == null) {
            mJSONObject = new JSONObject();
        }
        return new JSONObjectSafe(mJSONObject, mCatchException);
    }

    @Override
    @Deprecated
    public long getLong(int index) throws JSONException {
        if (mJSONArrayDelegate == null) {
            return super.getLong(index);
        }
        return mJSONArrayDelegate.getLong(index);
    }

    @Override
    public String getString(int index) throws JSONException {
        String s;
        if (mJSONArrayDelegate == null) {
            s = super.getString(index);
        } else {
            s = mJSONArrayDelegate.getString(index);
        }
        // Turns a null result into an empty string, so this getter never hands back null.
        if (s == null) {
            s = "";
        }
        return s;
    }

    @Override
    public int hashCode() {
        if (mJSONArrayDelegate == null) {
            return super.hashCode();
        }
        return mJSONArrayDelegate.hashCode();
    }

    @Override
    public boolean isNull(int index) {
        if (mJSONArrayDelegate == null) {
            return super.isNull(index);
        }
        return mJSONArrayDelegate.isNull(index);
    }

    @Override
    public String join(String separator) throws JSONException {
        String s;
        if (mJSONArrayDelegate == null) {
            s = super.join(separator);
        } else {
            s = mJSONArrayDelegate.join(separator);
        }
        if (s == null) {
            s = "";
        }
        return s;
    }

    @Override
    public int length() {
        if (mJSONArrayDelegate == null) {
            return super.length();
        }
        return mJSONArrayDelegate.length();
    }

    @Override
    public Object opt(int index) {
        if (mJSONArrayDelegate == null) {
            return super.opt(index);
        }
        return mJSONArrayDelegate.opt(index);
    }

    @Override
    @Deprecated
    public boolean optBoolean(int index) {
        if (mJSONArrayDelegate == null) {
            return super.optBoolean(index);
        }
        return mJSONArrayDelegate.optBoolean(index);
    }

    @Override
    public boolean optBoolean(int index, boolean fallback) {
        if (mJSONArrayDelegate == null) {
            return super.optBoolean(index, fallback);
        }
        return mJSONArrayDelegate.optBoolean(index, fallback);
    }

    @Override
    @Deprecated
    public double optDouble(int index) {
        if (mJSONArrayDelegate == null) {
            return super.optDouble(index);
        }
        return mJSONArrayDelegate.optDouble(index);
    }

    @Override
    public double optDouble(int index, double fallback) {
        if (mJSONArrayDelegate == null) {
            return super.optDouble(index, fallback);
        }
        return mJSONArrayDelegate.optDouble(index, fallback);
    }

    @Override
    @Deprecated
    public int optInt(int index) {
        if (mJSONArrayDelegate == null) {
            return super.optInt(index);
        }
        return mJSONArrayDelegate.optInt(index);
    }

    @Override
    public int optInt(int index, int fallback) {
        if (mJSONArrayDelegate == null) {
            return super.optInt(index, fallback);
        }
        return mJSONArrayDelegate.optInt(index, fallback);
    }

    @Override
    public JSONArraySafe optJSONArray(int index) {
        JSONArray mJSONArray;
        if (mJSONArrayDelegate == null) {
            mJSONArray = super.optJSONArray(index);
        } else {
            mJSONArray = mJSONArrayDelegate.optJSONArray(index);
        }
        if (mJSONArray == null) {
            mJSONArray = new JSONArray();
        }
        return new JSONArraySafe(mJSONArray, mCatchException);
    }

    @Override
    public JSONObjectSafe optJSONObject(int index) {
        JSONObject mJSONObject;
        if (mJSONArrayDelegate == null) {
            mJSONObject = super.optJSONObject(index);
        } else {
            mJSONObject = mJSONArrayDelegate.optJSONObject(index);
        }
        if (mJSONObject == null) {
            mJSONObject = new JSONObject();
        }
        return new JSONObjectSafe(mJSONObject, mCatchException);
    }

    @Override
    @Deprecated
    public long optLong(int index) {
        if (mJSONArrayDelegate == null) {
            return super.optLong(index);
        }
        return mJSONArrayDelegate.optLong(index);
    }

    @Override
    public long optLong(int index, long fallback) {
        if (mJSONArrayDelegate == null) {
            return super.optLong(index, fallback);
        }
        return mJSONArrayDelegate.optLong(index, fallback);
    }

    @Override
    public String optString(int index) {
        String s;
        if (mJSONArrayDelegate == null) {
            s = super.optString(index);
        } else {
            s = mJSONArrayDelegate.optString(index);
        }
        if (s == null) {
            s = "";
        }
        return s;
    }

    @Override
    public String optString(int index, String fallback) {
        if (mJSONArrayDelegate == null) {
            return super.optString(index, fallback);
        }
        return mJSONArrayDelegate.optString(index, fallback);
    }

    @Override
    public JSONObjectSafe toJSONObject(JSONArray names) throws JSONException {
        JSONObject mJSONObject;
        if (mJSONArrayDelegate == null) {
            mJSONObject = super.toJSONObject(names);
        } else {
            mJSONObject = mJSONArrayDelegate.toJSONObject(names);
        }
        if (mJSONObject == null) {
            mJSONObject = new JSONObject();
        }
        return new JSONObjectSafe(mJSONObject);
    }

    @Override
    public String toString() {
        String s;
        if (mJSONArrayDelegate == null) {
            s = super.toString();
        } else {
            s = mJSONArrayDelegate.toString();
        }
        if (s == null) {
            s = "";
        }
        return s;
    }

    @Override
    public String toString(int indentSpaces) throws JSONException {
        String s;
        if (mJSONArrayDelegate == null) {
            s = super.toString(indentSpaces);
        } else {
            s = mJSONArrayDelegate.toString(indentSpaces);
        }
        if (s == null) {
            s = "";
        }
        return s;
    }

    /**
     * JSONArray.remove exists on Android only from API 19; the annotation silences the lint check
     * but adds no runtime guard.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public Object remove(int index) {
        if (mJSONArrayDelegate == null) {
            return super.remove(index);
        } else {
            return mJSONArrayDelegate.remove(index);
        }
    }
}
