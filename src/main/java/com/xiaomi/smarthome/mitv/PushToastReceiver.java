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
        if (TextUtils.equals(intent.getAction(), "com.xiaomi.smarthome.ACTION_RECEIVE_COMPLETE_PUSH_CONTENT")) {
            String stringExtra = intent.getStringExtra("content");
            if (TextUtils.isEmpty(stringExtra)) {
                return;
            }
            String stringExtra2 = intent.getStringExtra("title");
            String stringExtra3 = intent.getStringExtra("description");
            int intExtra = intent.getIntExtra("passThrough", 0);
            Log.d(TAG, "onReceive: content:" + stringExtra + "---passThrough:" + intExtra + "---title:" + stringExtra2);
            try {
                JSONObject jSONObject = new JSONObject(stringExtra);
                String optString = jSONObject.optString("type");
                String optString2 = jSONObject.optString("body");
                boolean isTermChangePush = TermDeviceManager.INSTANCE.isTermChangePush(optString, optString2);
                if (isTermChangePush) {
                    return;
                }
                String optString3 = jSONObject.optString("model");
                int optInt = -1;
                boolean optBoolean = false;
                String optString4 = "";
                String optString5 = "";
                String optString6 = "";
                String optString7 = "";
                String str2 = "";
                String str6 = "";
                String str = "";
                // A malformed body keeps whatever fields were read before the failure
                try {
                    JSONObject jSONObject2 = new JSONObject(optString2);
                    optBoolean = jSONObject2.optBoolean("clear_firmware_p0", false);
                    optString4 = jSONObject2.optString("msgId");
                    optInt = jSONObject2.optInt("priority", -1);
                    optString5 = jSONObject2.optString("did");
                    optString6 = jSONObject2.optString("name");
                    optString7 = jSONObject2.optString("alertType");
                    str2 = jSONObject2.optString("time");
                    String optString8 = jSONObject2.optString("homeRoomExtra");
                    if (!TextUtils.isEmpty(optString8)) {
                        JSONObject jSONObject3 = new JSONObject(optString8);
                        str6 = jSONObject3.optString("homeName");
                        str = jSONObject3.optString("roomName");
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                if (intExtra == 1 && optBoolean) {
                    TvP0WarningWindowManager.getInstance().dismissSelectedP0Warning(optString4, false);
                    return;
                }
                if (intExtra == 1 && !TextUtils.isEmpty(optString3) && !TextUtils.isEmpty(stringExtra2)) {
                    String str3 = optString6;
                    if (TextUtils.isEmpty(optString6)) {
                        Device deviceByDid = SmartHomeClient.getDeviceManager().getDeviceByDid(optString5);
                        if (deviceByDid != null) {
                            str3 = deviceByDid.getName();
                        }
                    }
                    boolean messageNotificationSetting = MessageNotificationHelper.getMessageNotificationSetting();
                    if (TextUtils.isEmpty(optString7)) {
                        StatHelper.recordReceivePushCommonMsg(optString5, optString3);
                    } else {
                        StatHelper.recordReceivePushP0Msg(optString5, optString3);
                    }
                    long timediff = BusinessUtil.getTimediff();
                    long currentTimeMillis = System.currentTimeMillis() + timediff;
                    long parseLong;
                    if (!TextUtils.isEmpty(str2) && TextUtils.isDigitsOnly(str2)) {
                        parseLong = Long.parseLong(str2);
                    } else {
                        parseLong = currentTimeMillis / 1000;
                    }
                    Log.d(TAG, "getDistanceTime: " + TimeUtils.getDistanceTime(currentTimeMillis / 1000, parseLong));
                    if (messageNotificationSetting && TimeUtils.getDistanceTime(currentTimeMillis / 1000, parseLong) < 86400) {
                        if (TextUtils.isEmpty(optString7)) {
                            PushToastWindowManager.getInstance(context).showPushMessage(optString5, optString3, str3, stringExtra2, optInt);
                            return;
                        }
                        if (!TextUtils.equals(optString7, "break_lock") && !TextUtils.equals(optString7, "gas_leak") && !TextUtils.equals(optString7, "water_leak") && !TextUtils.equals(optString7, "smoke")) {
                            return;
                        }
                        Log.d(TAG, "收到P0消息了----------: ");
                        TvP0WarningWindowManager.P0Msg p0Msg = new TvP0WarningWindowManager.P0Msg(optString4, str2, stringExtra3, stringExtra2, str6, str, optString5, optString3);
                        TvP0WarningWindowManager.getInstance().showP0WarningWindow(context, p0Msg);
                        return;
                    }
                    Log.e(TAG, "message notify switch is close");
                }
            } catch (JSONException e3) {
                e3.printStackTrace();
            }
        }
    }
}
