/*
 * Receives system broadcasts on a TV and turns doorbell notifications into a floating doorbell
 * video, and closes the camera picture-in-picture window on wake-up or on an exit request from the
 * smart-share source. A doorbell broadcast first syncs the system account. Only after login
 * succeeds does a worker-thread task read the intent extras, record a receive statistic and make
 * sure the device is known, refreshing device data if it is not. It then calls parseIntent, which
 * drops unknown devices and repeated events, converts the event timestamp to milliseconds and
 * starts video playback.
 */
package com.xiaomi.smarthome.camera.doorbell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.DeviceStatUtil;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.login.LoginUtils;
import com.xiaomi.smarthome.tv.core.login.SyncAccountCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MiTVBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "MiTVBroadcastReceiver";
    private static final String ACTION_SCREEN_EXIT_SAVER = "com.duokan.intent.action.show.screensaver";
    private static final String ACTION_SCREEN_SAVER = "com.duokan.intent.action.show.screensaver";
    private static final String ACTION_STR_BOOT_COMPLETED = "mitv.action.STR_BOOT_COMPLETED";//唤醒广播
    public static final String ACTION_EXIT_CURRENT_PIP = "com.xiaomi.mitv.intent.EXIT_CURRENT_PIP";
    public static final String SOURCE_SMART_SHARE = "com.xiaomi.mitv.smartshare";
    /**
     * Holds the last doorbell timestamp seen for each device id, for the life of the process; an
     * event whose timestamp equals the stored one for its did is ignored.
     */
    private static Map<String, String> sDoorbellTimestampMap = new HashMap<>();

    /**
     * Called from the worker task or from the data-refresh callback; receiverTime is the broadcast
     * arrival time in milliseconds and serves as the fallback event time.
     */
    private static void parseIntent(Context context, String did, String fromStr, String timestamp, String traceId, long receiverTime, String lanKey ,String localIp) {
        Device deviceByDid = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        if (deviceByDid == null) {
            Log.e(TAG, "device is null!");
            return;
        }

        // Deduplication applies only when a timestamp is present; an empty timestamp is never
        // stored or matched, so such events always pass. The check runs after the device lookup,
        // so events for unknown devices leave the map untouched.
        if (!TextUtils.isEmpty(timestamp)) {
            if (TextUtils.equals(timestamp, sDoorbellTimestampMap.get(did))) {
                Log.e(TAG, "ignore repeated doorbell event");
                return;
            } else {
                sDoorbellTimestampMap.put(did, timestamp);
            }
        }

        DeviceStat stat = DeviceStatUtil.newDeviceStat(deviceByDid);

        // A missing overlay permission is only logged; playback is still attempted.
        boolean checkFloatPermission = false;
        try {
            checkFloatPermission = YiCameraAppUtil.checkFloatPermission(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!checkFloatPermission) {
            Log.e(TAG, "May not have pop-up floating window permission ");
        }
        STAT.mjtv.enter_app("app_doorbell");
        long ts = receiverTime;
        // A 10-character timestamp is read as seconds and scaled to milliseconds, e.g.
        // "1234567890" becomes 1234567890000; any other length is used as is. If parsing fails, ts
        // stays at receiverTime.
        if (!TextUtils.isEmpty(timestamp)) {
            try {
                ts = Long.parseLong(timestamp.trim()) * (timestamp.length() == 10 ? 1000 : 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DoorbellFloatWindowManager.getInstance().startPlayDoorbellVideo(stat, traceId, ts, receiverTime, "", lanKey, localIp);
    }

    private void receiveDoorBellAction(final Intent intent, final long receiverTime) {
        // The doorbell is handled only after the account sync reports a login success; on login
        // failure or either logout outcome the event is just logged and dropped.
        LoginUtils.syncSystemAccount(null, SmartHomeClient.getAccountClient().isLoggedIn(), SmartHomeClient.getAccountClient().getMiId(), new SyncAccountCallback() {
            @Override
            public void onLoginSuccess(String userId) {
                Log.d(TAG, "onLoginSuccess");
                // Extra parsing and device handling are posted to the shared worker handler rather
                // than run inside the sync callback.
                CoreApi.getGlobalWorkerHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Bundle extras = intent.getExtras();
                        if (extras == null) {
                            Log.e(TAG, "intent bundle is null");
                            return;
                        }
                        String did = extras.getString("doorbell_did");
                        String fromStr = extras.getString("doorbell_status", "");
                        String timestamp = extras.getString("doorbell_timestamp", "");
                        String traceId = extras.getString("traceId", "");
                        String lanKey = extras.getString("missLanKey", "");
                        String localIp = extras.getString("localIp", "");
                        boolean isLocal = extras.getBoolean("isLocal", false);
                        long currentTime = System.currentTimeMillis();
                        // The LAN key value itself is never logged; only whether it is present,
                        // and only when logging is enabled.
                        Log.d(TAG, "intent get did = " + did
                                + ", status = " + fromStr
                                + ", timestamp = " + timestamp
                                + ", traceId = " + traceId
                                + ", receiverTime = " + receiverTime
                                + ", currentTime = " + currentTime
                                + ", isLocal = " + isLocal
                                + ", localIp = " + localIp
                                + (SmartHomeClient.isLogEnabled() ? ", hasMissLanKey = " + !TextUtils.isEmpty(lanKey) : ""));

                        // did is the only required extra; the others fall back to empty strings or
                        // false.
                        if (TextUtils.isEmpty(did)) {
                            return;
                        }
                        try {
                            // The statistic is recorded before the device check, so events for
                            // unknown devices are counted too; a failure here is logged and does
                            // not stop handling.
                            StatHelper.recordReceiveDoorbell(did, isLocal, new JSONObject().put("recT", receiverTime).put("curT", currentTime).put("status", fromStr).toString());
                        } catch (Exception ex) {
                            Log.d(TAG, "recordReceiveDoorbell: ex = " + ex);
                        }
                        if (SmartHomeClient.getDeviceManager().getDeviceByDid(did) != null) {
                            parseIntent(SmartHomeClient.getAppContext(), did, fromStr, timestamp, traceId, receiverTime, lanKey, localIp);
                        } else {
                            // For a device not yet in the local list, all data is refreshed first.
                            // parseIntent runs whether the refresh succeeds or fails, and it drops
                            // the event itself if the device is still unknown.
                            IotHelper.refreshAllData(true, new AsyncCallback<String, com.xiaomi.smarthome.frame.Error>() {
                                @Override
                                public void onSuccess(String s) {

                                    parseIntent(SmartHomeClient.getAppContext(), did, fromStr, timestamp, traceId, receiverTime, lanKey, localIp);
                                }

                                @Override
                                public void onFailure(com.xiaomi.smarthome.frame.Error error) {

                                    parseIntent(SmartHomeClient.getAppContext(), did, fromStr, timestamp, traceId, receiverTime, lanKey, localIp);
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onLoginFailed() {
                Log.e(TAG, "onLoginFailed");
            }

            @Override
            public void onLogoutFailed() {
                Log.e(TAG, "onLogoutFailed");
            }

            @Override
            public void onLogoutSuccess() {
                Log.e(TAG, "onLogoutSuccess");
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive - " + intent.getAction());
        String action = intent.getAction();
        if (action != null) {
            // Both screensaver actions are ignored outright.
            if (intent.getAction().equals(ACTION_SCREEN_SAVER) || intent.getAction().equals(ACTION_SCREEN_EXIT_SAVER)) {
                return;
            } else {
                if (TextUtils.equals(intent.getAction(), "com.xiaomi.smarthome.ACTION_DOORBELL_DID")) {
                    // The arrival time is captured here, before the asynchronous account sync, so
                    // it reflects when the broadcast came in.
                    receiveDoorBellAction(intent, System.currentTimeMillis());
                } else if (TextUtils.equals(ACTION_STR_BOOT_COMPLETED, intent.getAction())) {//唤醒广播
                    Log.d(TAG, "onReceive ACTION_STR_BOOT_COMPLETED isCameraPipSwitchOpen: " + CameraPipWindowManager.getInstance().isCameraPipSwitchOpen());
                    // On wake-up the picture-in-picture window is closed if it is open, with the
                    // reason tag camera_str.
                    if (CameraPipWindowManager.getInstance().isCameraPipSwitchOpen()) {
                        CameraPipWindowManager.getInstance().closeCameraPip("camera_str");
                    }
                } else if (TextUtils.equals(ACTION_EXIT_CURRENT_PIP, intent.getAction())) {//关闭广播
                    // The exit request is honoured only when the from extra names the smart-share
                    // source, compared case-insensitively; other senders are ignored.
                    if (SOURCE_SMART_SHARE.equalsIgnoreCase(intent.getStringExtra("from"))) {//只处理来自投屏的命令
                        Log.d(TAG, "onReceive: com.xiaomi.mitv.intent.EXIT_CURRENT_PIP from:" + intent.getStringExtra("from"));
                        if (CameraPipWindowManager.getInstance().isCameraPipSwitchOpen()) {
                            CameraPipWindowManager.getInstance().closeCameraPip("camera_control_center");
                        }
                    }
                }
            }
        }
    }
}
