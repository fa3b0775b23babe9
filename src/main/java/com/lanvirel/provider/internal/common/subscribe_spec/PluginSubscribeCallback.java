/*
 * Typed subscription events: an Error on failure, the subscription id on success, and each
 * received device message.
 */
package com.lanvirel.provider.internal.common.subscribe_spec;

import org.json.JSONArray;

public interface PluginSubscribeCallback {
    void onFailure(Error error);
    void onSuccess(String subId);
    void onReceive(String did, String model, JSONArray params);
}
