/*
 * Adapter between the device-prop subscriber and one swappable listener. The subscriber asks it
 * which props to watch per device and pushes arrays of {key, value} items, which it unwraps and
 * forwards one at a time. The listener is re-read for each item, so setListener(null) in the
 * middle of a batch stops the items that remain.
 */
package com.xiaomi.smarthome.tv.device.delegate2;

import com.xiaomi.smarthome.devicesubscribe.DevicePropSubscriber;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each pushed prop of a subscription to the listener as (did, key, value), the value taken
 * out of the array it is pushed in (event keys keep their array). With no listener, pushes are
 * dropped.
 */
public class SubscribeCallBack implements DevicePropSubscriber.DeviceSubscriberInterface {

    public interface OnStateChangedListener {
        void onStateChanged(String did, String prop, Object value);

        List<String> getSubscribePropName(String did);
    }

    /**
     * volatile so a listener set on one thread is seen by pushes on another; each use copies it to
     * a local first.
     */
    private volatile OnStateChangedListener mListener;

    public SubscribeCallBack(OnStateChangedListener listener) {
        mListener = listener;
    }

    public void setListener(OnStateChangedListener listener) {
        mListener = listener;
    }

    @Override
    public List<String> getSubscribePropName(String did) {
        OnStateChangedListener listener = mListener;
        // With no listener an empty, non-null list is returned.
        return listener == null ? new ArrayList<String>() : listener.getSubscribePropName(did);
    }

    @Override
    public void onSubscribedValueChanged(String did, JSONArray values) {
        // values must not be null; items are forwarded in array order.
        for (int i = 0; i < values.length(); i++) {
            OnStateChangedListener listener = mListener;
            JSONObject item = values.optJSONObject(i);
            // Skipped: entries that are not objects, and objects whose key is missing or JSON
            // null.
            if (listener == null || item == null || item.isNull("key")) {
                continue;
            }
            String key = item.optString("key");
            Object value = item.opt("value");
            // {"key":"prop.2.1","value":[3]} reaches the listener as 3, while
            // {"key":"event.2.1","value":[3]} keeps [3]; an empty array or a non-array value is
            // passed on as is.
            if (!key.startsWith("event.") && value instanceof JSONArray && ((JSONArray) value).length() > 0) {
                value = ((JSONArray) value).opt(0);
            }
            listener.onStateChanged(did, key, value);
        }
    }

    @Override
    public JSONArray getDeviceCachedProp(String did) {
        // This adapter keeps no copy of pushed values, so it has none to report.
        return null;
    }
}
