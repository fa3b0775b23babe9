/*
 * Single-method listener. SubscribeCallback extends it, so a subscription's pushes arrive through
 * the same onReceive.
 */
package com.xiaomi.smarthome.devicesubscribe;

import org.json.JSONArray;

/**
 * Gets the pushed values of subscribed device props: each element of prop is {key, value, time}.
 */
public interface OnSubscribeListener {
    void onReceive(String did, String model, JSONArray prop);
}
