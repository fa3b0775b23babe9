/*
 * Records a profile increment: unless the tracker is disabled, the given map becomes a JSONObject,
 * is built into a profile event with the tracker's config, mode and common and user properties,
 * and goes to the event recorder.
 */
package com.xiaomi.onetrack.api;

import java.util.Map;

import org.json.JSONObject;

import com.xiaomi.onetrack.util.LogUtil;

/**
 * 使用数字增减的方式更新用户属性
 */
class UserProfileIncrementTask implements Runnable {

    final Map profile;

    final OneTrackImpl tracker;

    UserProfileIncrementTask(OneTrackImpl tracker, Map profile) {
        this.tracker = tracker;
        this.profile = profile;
    }

    @Override
    public void run() {
        try {
            if (tracker.isDisabled()) {
                return;
            }

            // The same event name is used here and in record() below.
            JSONObject eventInfo = tracker.createEventInfo("ot_profile_increment");

            JSONObject data = new JSONObject(profile);
            final String json = EventBuilder.buildProfileEvent(data, tracker.config, tracker.mode,
                    eventInfo, tracker.commonProperties, tracker.userProperties);
            tracker.getEventRecorder().record("ot_profile_increment", json);
        } catch (Exception e) {
            LogUtil.log("BaseOneTrackImp", "userProfileIncrement map error:" + e.toString());
        }
    }
}
