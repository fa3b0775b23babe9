/*
 * Fallback installed by the RnInjectApiDependency builder until a real implementation is added;
 * every lookup yields null except getPushLogChain.
 */
package com.lanvirel.provider.inject.def;

import com.lanvirel.provider.inject.api.ICommonInjectApi;
import com.xiaomi.smarthome.homeroom.model.Home;
import com.xiaomi.smarthome.homeroom.model.Room;

public class DefaultCommonInjectApi implements ICommonInjectApi {

    @Override
    public String getPushLogChain() {
        // Returns an empty string rather than null, so a caller reading the push log chain gets a
        // usable string even with no host API.
        return "";
    }

    @Override
    public String getSpecInstance(String deviceId) {
        return null;
    }

    @Override
    public Room getRoomByDid(String deviceId) {
        return null;
    }

    @Override
    public Home getHomeByDid(String deviceId) {
        return null;
    }

    @Override
    public String getI18N(String key) {
        return null;
    }
}
