/*
 * Turns each broadcast received into a React Native event sent through MainActivity.sendEvent. The
 * event data is a WritableMap built from the intent's extras. The "devicestatuschanged" action is
 * renamed to SubscribeDeviceManager's event name; every other action keeps its own name. The
 * receiver keeps the activity it was made with for as long as it is registered.
 */
package com.xiaomi.smarthome.rn.plugin.demo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.lanvirel.provider.internal.common.subscribe_spec.SubscribeDeviceManager;

/**
 * Relays the broadcasts MainActivity registers to the plugin's JS as events: the subscribed
 * device props ("devicestatuschanged") as deviceRecievedMessages_36621, every other action under
 * its own name; the event data are the intent's extras.
 */
public class RNEventReceiver extends BroadcastReceiver {
    private final MainActivity mActivity;

    public RNEventReceiver(MainActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents without an action are dropped, because the action is what names the event.
        if (action == null) {
            return;
        }
        WritableMap data = Arguments.createMap();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value == null) {
                    data.putNull(key);
                } else if (value instanceof Boolean) {
                    data.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    // Integer is tested before Number so that ints stay ints in JS. Longs, floats
                    // and doubles all go as double, and values of any other type go as text from
                    // toString.
                    data.putInt(key, (Integer) value);
                } else if (value instanceof Number) {
                    data.putDouble(key, ((Number) value).doubleValue());
                } else {
                    data.putString(key, value.toString());
                }
            }
        }
        // Only this exact action string is renamed; every other action, of any letter case, goes
        // to JS unchanged.
        String event = "devicestatuschanged".equals(action) ? SubscribeDeviceManager.DEVICESTATUSCHANGED_EVENT_NAME : action;
        mActivity.sendEvent(event, data);
    }
}
