// Stand-in for the OneTrack analytics SDK's event builder: one JSON line per event, with the event
// info, app id, channel, mode, common and user properties and the event's data.
package com.xiaomi.onetrack.api;

import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import org.json.JSONException;
import org.json.JSONObject;

class EventBuilder {
    static String buildProfileEvent(JSONObject data, Configuration config, OneTrack.Mode mode, JSONObject eventInfo,
            JSONObject commonProperties, JSONObject userProperties) throws JSONException {
        return new JSONObject(eventInfo.toString())
                .put("app_id", config.getAppId())
                .put("channel", config.getChannel())
                .put("mode", mode.name())
                .put("common", commonProperties)
                .put("user", userProperties)
                .put("params", data)
                .toString();
    }
}
