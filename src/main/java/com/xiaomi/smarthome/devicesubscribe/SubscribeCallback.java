/*
 * Adds the outcome of a start to the push listener: onSuccess or onFailure per start, then
 * onReceive for each push.
 */
package com.xiaomi.smarthome.devicesubscribe;

import com.xiaomi.smarthome.frame.Error;

/**
 * Result of DeviceSubscribeManager.startSubscribe: the subscription id from the cloud, or the
 * failure; then each push for the subscribed props.
 */
public interface SubscribeCallback extends OnSubscribeListener {
    void onSuccess(String subId);

    void onFailure(Error error);
}
