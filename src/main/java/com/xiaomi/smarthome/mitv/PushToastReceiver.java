/*
 * Handles the broadcast carrying a complete push message and turns it into on-screen output. The
 * content extra is JSON whose body field is itself a JSON string, and term-change pushes stop at
 * TermDeviceManager's check. For pass-through pushes, the body either dismisses a P0 warning by
 * msgId or, when a model and title are present, leads to a statistic being recorded. If the
 * notification setting is on and the message time passes the distance check, the push then shows
 * either a plain toast through PushToastWindowManager or a P0 warning window for four alert types.
 */
package com.xiaomi.smarthome.mitv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.TvP0WarningWindowManager;
import com.xiaomi.smarthome.tv.core.device.TermDeviceManager;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.utils.TimeUtils;
import com.xiaomi.smarthome.tv.utils.BusinessUtil;
import com.xiaomi.smarthome.tv.utils.MessageNotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PushToastReceiver extends BroadcastReceiver {
    private static final String TAG = "pushp";

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // Other actions and an empty content extra are ignored.
        if (TextUtils.equals(intent.getAction(), "com.xiaomi.smarthome.ACTION_RECEIVE_COMPLETE_PUSH_CONTENT")) {
            String content = intent.getStringExtra("content");
            if (TextUtils.isEmpty(content)) {
                return;
            }
            String title = intent.getStringExtra("title");
            String description = intent.getStringExtra("description");
            int passThrough = intent.getIntExtra("passThrough", 0);
            Log.d(TAG, "onReceive: content:" + content + "---passThrough:" + passThrough + "---title:" + title);
            try {
                JSONObject contentJson = new JSONObject(content);
                String type = contentJson.optString("type");
                String body = contentJson.optString("body");
                // A true result ends handling here, before the body is parsed.
                boolean isTermChangePush = TermDeviceManager.INSTANCE.isTermChangePush(type, body);
                if (isTermChangePush) {
                    return;
                }
                String model = contentJson.optString("model");
                // These defaults apply when the body is absent or fails to parse: priority -1, no
                // P0 clearing, and empty strings for the rest.
                int priority = -1;
                boolean clearFirmwareP0 = false;
                String msgId = "";
                String did = "";
                String name = "";
                String alertType = "";
                String time = "";
                String homeName = "";
                String roomName = "";
                // A malformed body keeps whatever fields were read before the failure
                try {
                    JSONObject bodyJson = new JSONObject(body);
                    clearFirmwareP0 = bodyJson.optBoolean("clear_firmware_p0", false);
                    msgId = bodyJson.optString("msgId");
                    priority = bodyJson.optInt("priority", -1);
                    did = bodyJson.optString("did");
                    name = bodyJson.optString("name");
                    alertType = bodyJson.optString("alertType");
                    time = bodyJson.optString("time");
                    // homeRoomExtra is a nested JSON string rather than an object, so it is parsed
                    // separately; an empty value leaves homeName and roomName empty.
                    String homeRoomExtra = bodyJson.optString("homeRoomExtra");
                    if (!TextUtils.isEmpty(homeRoomExtra)) {
                        JSONObject homeRoomJson = new JSONObject(homeRoomExtra);
                        homeName = homeRoomJson.optString("homeName");
                        roomName = homeRoomJson.optString("roomName");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A clear request wins over showing anything, even when the same body also carries
                // a title or an alert type.
                if (passThrough == 1 && clearFirmwareP0) {
                    TvP0WarningWindowManager.getInstance().dismissSelectedP0Warning(msgId, false);
                    return;
                }
                // Pushes that are not pass-through, and pass-through ones missing a model or
                // title, fall through with no output.
                if (passThrough == 1 && !TextUtils.isEmpty(model) && !TextUtils.isEmpty(title)) {
                    String deviceName = name;
                    // A missing name falls back to the name of the device with this did in the
                    // device manager; if no device is found, the empty name is kept.
                    if (TextUtils.isEmpty(name)) {
                        Device deviceByDid = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
                        if (deviceByDid != null) {
                            deviceName = deviceByDid.getName();
                        }
                    }
                    boolean messageNotificationSetting = MessageNotificationHelper.getMessageNotificationSetting();
                    // An empty alertType counts as a common message, and any non-empty alertType
                    // is counted as P0, even one that is not shown later.
                    if (TextUtils.isEmpty(alertType)) {
                        StatHelper.recordReceivePushCommonMsg(did, model);
                    } else {
                        StatHelper.recordReceivePushP0Msg(did, model);
                    }
                    // Now is shifted by BusinessUtil's time difference. The message time must be
                    // all digits and is read as seconds; otherwise the shifted now in seconds is
                    // used, e.g. nowMillis 5,000,999 gives 5,000.
                    long timediff = BusinessUtil.getTimediff();
                    long nowMillis = System.currentTimeMillis() + timediff;
                    long timeSeconds;
                    if (!TextUtils.isEmpty(time) && TextUtils.isDigitsOnly(time)) {
                        timeSeconds = Long.parseLong(time);
                    } else {
                        timeSeconds = nowMillis / 1000;
                    }
                    Log.d(TAG, "getDistanceTime: " + TimeUtils.getDistanceTime(nowMillis / 1000, timeSeconds));
                    // Display needs both the setting on and a distance below 86400; if either
                    // check fails, only the log below is written.
                    if (messageNotificationSetting && TimeUtils.getDistanceTime(nowMillis / 1000, timeSeconds) < 86400) {
                        if (TextUtils.isEmpty(alertType)) {
                            PushToastWindowManager.getInstance(context).showPushMessage(did, model, deviceName, title, priority);
                            return;
                        }
                        // Only break_lock, gas_leak, water_leak and smoke open the P0 window; any
                        // other alert type is dropped without output.
                        if (!TextUtils.equals(alertType, "break_lock") && !TextUtils.equals(alertType, "gas_leak") && !TextUtils.equals(alertType, "water_leak") && !TextUtils.equals(alertType, "smoke")) {
                            return;
                        }
                        Log.d(TAG, "收到P0消息了----------: ");
                        TvP0WarningWindowManager.P0Msg p0Msg = new TvP0WarningWindowManager.P0Msg(msgId, time, description, title, homeName, roomName, did, model);
                        TvP0WarningWindowManager.getInstance().showP0WarningWindow(context, p0Msg);
                        return;
                    }
                    Log.e(TAG, "message notify switch is close");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
