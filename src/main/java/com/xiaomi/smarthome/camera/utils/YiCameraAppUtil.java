/*
 * Turns an incoming camera event intent into a floating picture-in-picture window.
 * receiveCameraAction first syncs the system account. On a worker thread it then reads the device
 * did, refreshes all device data, and calls parseCameraIntent whether or not the refresh succeeds.
 * parseCameraIntent looks up the device, drops an event whose timestamp repeats the last one for
 * that did, and asks startPipWindow to launch CameraPipWindowService as a doorbell window.
 * startPipWindow broadcasts a request to exit any current picture-in-picture, then starts the
 * service with the bundle keys that service reads. init must run before startPipWindow, because
 * the service intent is built from the stored context.
 */
package com.xiaomi.smarthome.camera.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.camera.service.CameraPipWindowService;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.DeviceStatUtil;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.login.LoginUtils;
import com.xiaomi.smarthome.tv.core.login.SyncAccountCallback;

import java.util.HashMap;
import java.util.Map;

public class YiCameraAppUtil {
    private static final String TAG = YiCameraAppUtil.class.getCanonicalName();
    /**
     * Last event timestamp per did, used to drop duplicate events. Entries are never removed, so
     * the map keeps one entry for each did seen.
     */
    private static Map<String, String> sCameraLinkageTimestampMap = new HashMap<>();
    private Context appContext;
    private Handler sGlobalHandler;

    private YiCameraAppUtil() {
    }

    public static YiCameraAppUtil getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * On O and later the overlay app-op is checked directly, and both the allowed and the ignored
     * modes count as permission. A missing AppOpsManager counts as no permission. Below O,
     * Settings.canDrawOverlays decides.
     */
    public static boolean checkFloatPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AppOpsManager opsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (opsManager == null) {
                return false;
            }
            int status = opsManager.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                    Process.myUid(), context.getPackageName());
            return status == AppOpsManager.MODE_ALLOWED || status == AppOpsManager.MODE_IGNORED;
        } else {
            return Settings.canDrawOverlays(context);
        }
    }

    private static void parseCameraIntent(Context context, final String did, String timeStamp, final String traceId, long receiverTime) {

        // The device must already be in the device manager's list; receiveCameraAction refreshes
        // that list before calling here.
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        if (device == null) {
            Log.e(TAG, "device is null!");
            return;
        } else {
            Log.d(TAG, "parseCameraIntent device.model: " + device.model);
        }

        // Duplicate filter: an event whose timestamp equals the last one stored for the same did
        // is dropped. Example: two events for one did that both carry "1000" open only one window.
        // An empty timestamp skips the check and is never stored.
        if (!TextUtils.isEmpty(timeStamp)) {

            if (TextUtils.equals(timeStamp, sCameraLinkageTimestampMap.get(did))) {
                Log.e(TAG, "ignore repeated doorbell event");
                return;
            }
            sCameraLinkageTimestampMap.put(did, timeStamp);
        }

        DeviceStat deviceStat = DeviceStatUtil.newDeviceStat(device);
        Log.d(TAG, "parseCameraIntent deviceStat.model: " + deviceStat.model);
        boolean result = false;
        try {
            result = checkFloatPermission(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing overlay permission is only logged; the window is started anyway.
        if (!result) {
            Log.e(TAG, "May not have pop-up floating window permission ");
        }
        // Always opens as a doorbell window with source "camera", with missLanKey and localIp sent
        // empty. The timestamp string is passed on so the service can turn it into the event time.
        YiCameraAppUtil.getInstance().startPipWindow(deviceStat, traceId,
                CameraPipWindowService.TYPE_PIP_DOORBELL, "camera", timeStamp, receiverTime, "", "");
    }

    /**
     * Sent as a normal broadcast with this app's package name in the "from" extra. startPipWindow
     * sends it and then starts the service without waiting for any reply.
     */
    private void sendExitPIPBroadcast() {
        Log.d(TAG, "sendExitPIPBroadcast: com.xiaomi.mitv.intent.EXIT_CURRENT_PIP packageName:"
                + VelvaVioEnvironment.getAppContext().getPackageName());
        Intent intent = new Intent();
        intent.setAction("com.xiaomi.mitv.intent.EXIT_CURRENT_PIP");
        intent.putExtra("from", VelvaVioEnvironment.getAppContext().getPackageName());
        VelvaVioEnvironment.getAppContext().sendBroadcast(intent);
    }

    public void init(Context context, Handler globalHandler) {
        appContext = context;
        sGlobalHandler = globalHandler;
    }

    /**
     * Works asynchronously: nothing is launched until the account sync reports login success. On
     * login failure or logout the event is only logged.
     */
    public void receiveCameraAction(final Intent intent, long receiverTime) {

        boolean isLoginSuccess = SmartHomeClient.getAccountClient().isLoggedIn();
        String userId = SmartHomeClient.getAccountClient().getMiId();
        Log.d(TAG, "receiveCameraAction");

        // 登录成功后刷新设备数据，再解析消息
        LoginUtils.syncSystemAccount(null, isLoginSuccess, userId, new SyncAccountCallback() {
            @Override
            public void onLoginSuccess(String userId) {
                Log.d(TAG, "onLoginSuccess");
                CoreApi.getGlobalWorkerHandler().post(new Runnable() {
                    @Override
                    public void run() {

                        Bundle bundle = intent.getExtras();
                        if (bundle == null) {
                            Log.e(com.xiaomi.smarthome.camera.utils.YiCameraAppUtil.TAG, "intent bundle is null");
                            return;
                        }
                        final String did = bundle.getString("did");
                        // The receive time, not a value from the intent, becomes the timestamp, so
                        // the duplicate filter only drops events with the same receiverTime.
                        // traceId is always "0" on this path. Example: receiverTime 1234567890123
                        // becomes "1234567890123", whose 13 characters make the service keep it as
                        // milliseconds.
                        final String timestamp = String.valueOf(receiverTime);
                        Log.d(TAG, "intent get did = " + did + ", timestamp = " + timestamp + ", traceId = 0" +
                                " , receiverTime = " + receiverTime + " , currentTime = " + System.currentTimeMillis()
                        );

                        if (TextUtils.isEmpty(did)) {
                            return;
                        }
                        // The window is launched after the refresh either way. A failed refresh
                        // means the lookup uses whatever device list is already loaded.
                        IotHelper.refreshAllData(true, new AsyncCallback<String, com.xiaomi.smarthome.frame.Error>() {
                            @Override
                            public void onSuccess(String s) {
                                parseCameraIntent(SmartHomeClient.getAppContext(), did, timestamp, "0", receiverTime);
                            }

                            @Override
                            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                                parseCameraIntent(SmartHomeClient.getAppContext(), did, timestamp, "0", receiverTime);
                            }
                        });
                    }
                });
            }

            @Override
            public void onLoginFailed() {
                Log.e(TAG, "onLoginFailed");
            }

            @Override
            public void onLogoutSuccess() {
                Log.e(TAG, "onLogoutSuccess");
            }

            @Override
            public void onLogoutFailed() {
                Log.e(TAG, "onLogoutFailed");
            }
        });
    }

    /**
     * This form omits the doorbell extras, so for a doorbell request the service sees a null
     * timestamp and a receiver time of 0. Exceptions are printed, not thrown, so callers get no
     * failure signal.
     */
    public void startPipWindow(DeviceStat deviceStat, String traceId, int type, String source) {
        try {
            sendExitPIPBroadcast();
            Intent pipServiceCameraIntent = new Intent(appContext, CameraPipWindowService.class);
            Bundle bundles = new Bundle();
            bundles.putParcelable(CameraPipWindowService.DEVICE_STAT, deviceStat);
            bundles.putString(CameraPipWindowService.DEVICE_TRACE_ID, traceId);
            bundles.putInt(CameraPipWindowService.DEVICE_TYPE, type);
            bundles.putString(CameraPipWindowService.DEVICE_SOURCE, source);
            pipServiceCameraIntent.putExtras(bundles);

            // On O and later startForegroundService is used, which is why CameraPipWindowService
            // calls startForeground in onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                appContext.startForegroundService(pipServiceCameraIntent);
            } else {
                appContext.startService(pipServiceCameraIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 启动画中画窗口，并附带门铃时间戳、接收时间等信息
     */
    public void startPipWindow(DeviceStat deviceStat, String traceId, int type, String source,
                               String timestamp, long receiverTime, String missLanKey, String localIp) {
        try {
            sendExitPIPBroadcast();
            Intent pipServiceCameraIntent = new Intent(appContext, CameraPipWindowService.class);
            Bundle bundles = new Bundle();
            bundles.putParcelable(CameraPipWindowService.DEVICE_STAT, deviceStat);
            bundles.putString(CameraPipWindowService.DEVICE_TRACE_ID, traceId);
            bundles.putInt(CameraPipWindowService.DEVICE_TYPE, type);
            bundles.putString(CameraPipWindowService.DEVICE_SOURCE, source);

            // A null or empty value makes the service fall back to receiverTime as the event time.
            bundles.putString(CameraPipWindowService.DOORBELL_TIMESTAMP, timestamp); //可能为空
            bundles.putLong(CameraPipWindowService.DOORBELL_RECEIVER_TIME, receiverTime);
            bundles.putString(CameraPipWindowService.DOORBELL_MISS_LAN_KEY, missLanKey);
            bundles.putString(CameraPipWindowService.DOORBELL_LOCAL_IP, localIp);

            pipServiceCameraIntent.putExtras(bundles);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                appContext.startForegroundService(pipServiceCameraIntent);
            } else {
                appContext.startService(pipServiceCameraIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Context getAppContext() {
        return appContext;
    }

    public Handler getGlobalHandler() {
        return sGlobalHandler;
    }

    /**
     * The holder delays creating the singleton until getInstance is first called.
     */
    static class Holder {
        static YiCameraAppUtil INSTANCE = new YiCameraAppUtil();
    }

}
