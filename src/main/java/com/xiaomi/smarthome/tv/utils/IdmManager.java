/*
 * Holds one lazily created IDMServer per process behind a double-checked singleton. initIDMServer
 * builds the server on the application context and registers a NotificationLocalService skeleton.
 * That skeleton's handler logs each notification, shows its extra message as a toast and answers
 * with code 0.
 */
package com.xiaomi.smarthome.tv.utils;

import android.content.Context;
import android.util.Log;

import com.xiaomi.idm.api.IDMServer;
import com.xiaomi.idm.service.iot.proto.NotificationLocalServiceProto;
import com.xiaomi.smarthome.tv.NotificationLocalService;
import com.xiaomi.smarthome.tv.core.utils.ToastUtil;

import java.util.UUID;

/**
 * Offers the TV's local-interconnect (IDM) services to nearby devices: the notification-local
 * service, whose messages the TV shows as a toast.
 */
public class IdmManager {
    private static final String TAG = "IdmManager";
    /**
     * volatile so that the double-checked getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile IdmManager sInstance;
    private IDMServer mServer;

    private IdmManager() {
    }

    public static IdmManager getInstance() {
        if (sInstance == null) {
            synchronized (IdmManager.class) {
                if (sInstance == null) {
                    sInstance = new IdmManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Registers the services once; later calls (after each data refresh) do nothing.
     */
    public synchronized void initIDMServer(Context context) {
        if (mServer != null) {
            // mServer doubles as the done flag. The method is synchronized, so concurrent first
            // calls still register only once.
            return;
        }
        // Using the application context keeps the server from holding on to an activity.
        mServer = new IDMServer(context.getApplicationContext());
        // The skeleton gets a fresh random UUID plus the id from IotIdCoreUtil.getMiotDid.
        mServer.registerService(new NotificationLocalService.Skeleton(UUID.randomUUID().toString(),
                IotIdCoreUtil.getInstance().getMiotDid()) {
            @Override
            public NotificationLocalServiceProto.NotificationLocalResponse sendNotificationMessage(
                    int notificationType, String deviceType, String extraMessage) {
                Log.d(TAG, "notification " + notificationType + " from " + deviceType);
                ToastUtil.show(extraMessage);
                return NotificationLocalServiceProto.NotificationLocalResponse.newBuilder().setCode(0).build();
            }
        });
    }
}
