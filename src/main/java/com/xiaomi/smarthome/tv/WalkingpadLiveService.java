/*
 * Runs as a started, sticky foreground service that holds one notification, which keeps the
 * process at foreground priority; callers start and stop it through the static helpers. Each
 * onStartCommand makes sure the notification channel exists on Android 8 and later, builds the
 * notification and calls startForeground, and onDestroy takes it down.
 */
package com.xiaomi.smarthome.tv;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

public class WalkingpadLiveService extends Service {

    private static final String TAG = "WalkingpadLiveService";

    /**
     * The channel is created only when the system has none with this id, so changing the name or
     * description here does not alter an existing channel.
     */
    public static final String CHANNEL_ID = "velvavio";
    private final static String CHANNEL_NAME = "Velvavio Channel";
    /**
     * The same id on every start means repeated starts replace one notification instead of adding
     * more.
     */
    private final static int NID = 12134;
    private final static String CHANNEL_DESCRIPTION = "this is default channel!";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    /**
     * A null context is ignored; repeated calls deliver another onStartCommand to the running
     * service.
     */
    public static void startService(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, WalkingpadLiveService.class);
            context.startService(intent);
        }
    }

    public static void stopService(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, WalkingpadLiveService.class);
            context.stopService(intent);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopForeground(true) also removes the notification; it is called only on API 24 and
        // later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(true);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(CHANNEL_ID);
            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                //构建NotificationChannel实例
                notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
                //配置通知渠道的属性
                notificationChannel.setDescription(CHANNEL_DESCRIPTION);
                //最后再notificationManager中创建该通知渠道
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(this, CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(this);
            // Builders before Android 8 have no channel, so priority 0, the default level, is set
            // on the notification itself.
            builder.setPriority(0);
        }
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        builder.setLargeIcon(largeIcon)
                .setContentTitle("WalkingPad") //设置通知标题
                .setContentText("WalkingPad") //设置通知内容
                .setSmallIcon(R.mipmap.ic_launcher); //设置通知小ICON
        // On Android 10 and later the data-sync foreground type is passed; any Throwable from that
        // call falls back to the untyped overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                startForeground(NID, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } catch (Throwable e) {
                startForeground(NID, builder.build());
            }
        } else {
            startForeground(NID, builder.build());
        }
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which this method never reads.
        return START_STICKY;
    }
}
