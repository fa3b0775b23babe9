/*
 * Result callback for OneTrackStatConfig.getConfig: success carries the parsed config, failure
 * carries nothing.
 */
package com.xiaomi.smarthome.tv.core.onetrack;

import org.json.JSONObject;

public interface ConfigCallBack {
    void getConfigSucc(JSONObject config);

    void getConfigFail();
}
