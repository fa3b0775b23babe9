/*
 * Callback through which PluginApiManager delivers named events with arbitrary data.
 */
package com.xiaomi.smarthome.rn.plugin.api;

public interface ISendEvent {

    void sendEvent(String eventName, Object data);

}
