/*
 * Receives broadcasts and, for the notification action, turns a JSON params extra into an
 * on-screen TV notification through MiTVNotificationManager. This runs only when both the manager
 * and NotificationItem classes are reported present and a manager can be constructed. Errors while
 * parsing the JSON or posting the notification are caught and logged.
 */
package com.xiaomi.smarthome.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.core.server.ReflectUtils;

import mitv.notification.MiTVNotificationManager;
import mitv.notification.NotificationItem;

import org.json.JSONObject;

public class MiTVOTNotificationReceiver extends BroadcastReceiver {
    private static final String ACTION_NOFICATION = "com.xiaomi.smarthome.tv.action.MITVOT_NOTIFICATION";
    private static final String EXTRA_DID = "did";
    private static final String EXTRA_MODEL = "model";
    private static final String EXTRA_PARAMS = "params";
    public static final String MiTV_NOTIFICATION_MANAGER_CLASS_NAME = "mitv.notification.MiTVNotificationManager";
    public static final String NOTIFICATION_ITEM_CLASS_NAME = "mitv.notification.NotificationItem";
    private static final String TAG = "MiTVOTNotificationRecei";

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(TAG, "onReceive: " + action);
        // Other actions are only logged.
        if (ACTION_NOFICATION.equals(action)) {
            handleNotification(context, intent.getStringExtra(EXTRA_PARAMS));
        }
    }

    private void handleNotification(Context context, String params) {
        Log.d(TAG, "handleNotification MiTVNotificationManager: " + ReflectUtils.isClassExit(MiTV_NOTIFICATION_MANAGER_CLASS_NAME) + " NotificationItem: " + ReflectUtils.isClassExit(NOTIFICATION_ITEM_CLASS_NAME));
        if (ReflectUtils.isClassExit(MiTV_NOTIFICATION_MANAGER_CLASS_NAME) && ReflectUtils.isClassExit(NOTIFICATION_ITEM_CLASS_NAME)) {
            MiTVNotificationManager notificationManager = getMiTVNotificationManager(context);
            if (notificationManager != null) {
                try {
                    // A null or malformed params string throws here and ends in the catch below,
                    // which only logs it.
                    JSONObject json = new JSONObject(params);
                    // The message text is dev_name followed directly by event, with no separator,
                    // and dev_name is read only when did is non-empty. For example, did "1" with
                    // dev_name "Door" and event "opened" gives "Dooropened", while an empty did
                    // gives just "opened".
                    String did = json.optString("did");
                    String event = json.optString("event");
                    String devName = null;
                    if (!TextUtils.isEmpty(did)) {
                        json.optString("model");
                        devName = json.optString("dev_name");
                    }
                    String messageStr = "";
                    if (!TextUtils.isEmpty(devName)) {
                        messageStr = messageStr + devName;
                    }
                    if (!TextUtils.isEmpty(event)) {
                        messageStr = messageStr + event;
                    }
                    // With neither a device name nor an event there is nothing to show, so no
                    // notification is posted.
                    if (TextUtils.isEmpty(messageStr)) {
                        Log.w(TAG, "handleNotification: nothing to notify, skip");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("tick_showtime", 10000);
                    NotificationItem.Builder builder = new NotificationItem.Builder(context, messageStr, context.getString(R.string.notification_click_dismiss), R.mipmap.notification_default, R.mipmap.notification_default, null);
                    builder.setPriority(0);
                    builder.setBundle(bundle);
                    builder.setFlags(4, true);
                    // setCategory is called only when the reflection check reports it present, so
                    // the same code also runs against builder classes that lack it.
                    if (ReflectUtils.isMethodExit(builder.getClass().getName(), "setCategory")) {
                        builder.setCategory(1);
                    }
                    // The id is the current time in milliseconds narrowed to int, so notifications
                    // posted at different moments normally get different ids instead of replacing
                    // one another.
                    notificationManager.notify((int) System.currentTimeMillis(), builder.build());
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Log.e(TAG, "handleNotification: ", e2);
                }
            } else {
                Log.d(TAG, "notification manager is null, skip");
            }
        }
    }

    /**
     * Returns null instead of throwing when the manager can't be constructed, and the caller then
     * skips the notification.
     */
    private MiTVNotificationManager getMiTVNotificationManager(Context context) {
        try {
            return new MiTVNotificationManager(context);
        } catch (Exception e) {
            Log.w(TAG, "notification not suppport!");
            return null;
        }
    }
}
