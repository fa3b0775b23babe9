/*
 * Runs as a bound service whose binder is a TVServiceManager. On creation it tries to promote
 * itself to a foreground service, using a notification on its own channel.
 */
package com.xiaomi.smarthome.tv;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.xiaomi.smarthome.tv.utils.PermissionCheckUtils;

public class SmartHomeTvService extends Service {

    private static final String TAG = "SmartHomeTvService";

    /**
     * Each service instance has one binder, and every onBind returns this same object.
     */
    TVServiceManager mSmartHomeTvServiceImpl = new TVServiceManager();

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        return mSmartHomeTvServiceImpl;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android 13 and later, without the notification permission the method returns
                // here. No channel is created and the service is not promoted to the foreground.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        && !PermissionCheckUtils.checkPermissionGroupGranted(Manifest.permission.POST_NOTIFICATIONS)) {
                    return;
                }
                //创建一个渠道
                NotificationChannel nc = new NotificationChannel("mitv_channel",
                        "MiTv Channel", NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager nm = (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE);
                nm.createNotificationChannel(nc);
                Notification notification =
                        new NotificationCompat.Builder(this, "mitv_channel").setContentTitle("").setContentText("").build();
                //开启前台服务
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        // From Android 10 the foreground type is given as data sync. If that call
                        // throws anything, the two-argument form is tried instead.
                        startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
                    } catch (Throwable throwable) {
                        startForeground(1, notification);
                    }
                } else {
                    startForeground(1, notification);
                }
            } else {
                // Notification channels do not exist before Android 8, so a bare Notification is
                // used.
                Notification notification =  new Notification();
                startForeground(1, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind");
        // Returns the base result, which is false by default, so onRebind is not called on a later
        // bind.
        return super.onUnbind(intent);
    }

}
