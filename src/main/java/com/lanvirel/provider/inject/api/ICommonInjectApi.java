/*
 * Lookups keyed by a device id or a string key that a host supplies; DefaultCommonInjectApi
 * answers each with an empty string or null.
 */
package com.lanvirel.provider.inject.api;

import com.xiaomi.smarthome.homeroom.model.Home;
import com.xiaomi.smarthome.homeroom.model.Room;

public interface ICommonInjectApi {

    String getPushLogChain();

    String getSpecInstance(String deviceId);

    Room getRoomByDid(String deviceId);

    Home getHomeByDid(String deviceId);

    String getI18N(String key);
}
