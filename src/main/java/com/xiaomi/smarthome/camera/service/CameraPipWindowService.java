/*
 * A foreground service that opens a floating picture-in-picture window for a camera or a doorbell.
 * onCreate moves the service to the foreground with a blank notification. Each start intent then
 * carries a DeviceStat, a type and extra fields in its bundle. Camera requests are recorded for
 * statistics and handed to CameraPipWindowManager, and the start result is sent back as a local
 * broadcast on CameraPipOpenResultReceiver's action. Doorbell requests normalize the event time
 * and go to DoorbellFloatWindowManager. The bundle keys are the public constants here, which
 * YiCameraAppUtil fills in when it starts the service.
 */
package com.xiaomi.smarthome.camera.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.doorbell.DoorbellFloatWindowManager;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;

public class CameraPipWindowService extends Service {

    /**
     * Bundle keys for a start intent. If DEVICE_STAT is missing, onStartCommand stops at its log
     * line with a caught exception. If the type is missing or unknown, nothing happens.
     */
    public static final String DEVICE_STAT = "device_stat";
    public static final String DEVICE_TRACE_ID = "trace_id";
    public static final String DEVICE_TYPE = "type";
    public static final String DEVICE_SOURCE = "source";

    /**
     * Values for DEVICE_TYPE. Any other value is ignored, including the 0 that getInt returns for
     * an absent key.
     */
    public static final int TYPE_PIP_CAMERA = 1;
    public static final int TYPE_PIP_DOORBELL = 2;

    public static final String DOORBELL_TIMESTAMP = "doorbell_timestamp";
    public static final String DOORBELL_RECEIVER_TIME = "doorbell_receiver_time";
    public static final String DOORBELL_MISS_LAN_KEY = "doorbell_miss_lan_key";
    public static final String DOORBELL_LOCAL_IP = "doorbell_local_ip";

    private static final String TAG = "CameraPipWindowService";

    @Override
    public void onCreate() {
        super.onCreate();
        // A service started with startForegroundService on O and later must call startForeground
        // soon afterwards, so the call is made here in onCreate. O and later also require a
        // notification channel before the notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // startForeground does not need POST_NOTIFICATIONS, so the channel is created and
            // startForeground is called whatever the permission value is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "mitv_channel";
                String channelName = "MiTv Channel";
                NotificationChannel notificationChannel;
                notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                manager.createNotificationChannel(notificationChannel);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
                Notification notification = builder.setContentTitle("")
                        .setContentText("").build();
                // From Q the foreground service type can be passed. If that call throws, the plain
                // two-argument form is used instead. startForeground needs a non-zero id, hence 1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
                    } catch (Throwable e) {
                        startForeground(1, notification);
                    }
                } else {
                    startForeground(1, notification);
                }
            }
        } else {
            startForeground(1, new Notification());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent, which the system passes when it restarts a sticky service, is
            // ignored, and the service asks not to be recreated.
            return Service.START_NOT_STICKY;
        }
        // Any exception, such as a missing bundle or DeviceStat, is caught and printed, so one bad
        // intent does not crash the service.
        try {
            Bundle bundle = intent.getExtras();
            DeviceStat deviceStat = bundle.getParcelable(DEVICE_STAT);
            int type = bundle.getInt(DEVICE_TYPE);
            Log.i(TAG, "onStartCommand:" + deviceStat.toString() + " type:" + type);
            if (type == TYPE_PIP_CAMERA) {
                String source = bundle.getString(DEVICE_SOURCE);
                StatHelper.recordCameraPipEvent(deviceStat.did, deviceStat.model, true, source);
                boolean isStart = CameraPipWindowManager.getInstance().startPlayCamera(deviceStat, source);
                // The result goes out through LocalBroadcastManager, so only receivers registered
                // in this process for FILTER_NAME see it.
                Intent open = new Intent(CameraPipOpenResultReceiver.FILTER_NAME);
                open.putExtra(CameraPipOpenResultReceiver.EXTRA_RESULT, isStart);
                LocalBroadcastManager.getInstance(this).sendBroadcast(open);
            } else if (type == TYPE_PIP_DOORBELL) {
                String source = bundle.getString(DEVICE_SOURCE);
                String traceId = bundle.getString(DEVICE_TRACE_ID);

                String doorbellTimestamp = bundle.getString(DOORBELL_TIMESTAMP);
                // receiverTime defaults to 0 when absent. It is also the fallback event time when
                // doorbellTimestamp is empty or does not parse.
                long receiverTime = bundle.getLong(DOORBELL_RECEIVER_TIME, 0);
                long doorbellTs = receiverTime;

                String missLanKey = bundle.getString(DOORBELL_MISS_LAN_KEY);
                String localIp = bundle.getString(DOORBELL_LOCAL_IP);

                // doorbellTimestamp可能为空
                if (!TextUtils.isEmpty(doorbellTimestamp)) {
                    // A 10-character value is read as seconds and scaled to milliseconds; any
                    // other length is read as milliseconds. Example: "1234567890" becomes
                    // 1234567890000, while "1234567890123" stays as it is. The length is taken
                    // before trim, so surrounding spaces change which case applies.
                    try {
                        // 有些设备会发过来十位时间戳
                        doorbellTs = Long.parseLong(doorbellTimestamp.trim()) *
                                (doorbellTimestamp.length() == 10 ? 1000 : 1);
                    } catch (Exception e) {
                        // On a parse failure doorbellTs keeps the receiverTime value.
                        e.printStackTrace();
                    }
                }

                DoorbellFloatWindowManager.getInstance().
                        startPlayDoorbellVideo(deviceStat, traceId, doorbellTs,
                                receiverTime, source, missLanKey, localIp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the base Service default here, not the START_NOT_STICKY used for a null intent.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding returns null, so no client can bind to it.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
