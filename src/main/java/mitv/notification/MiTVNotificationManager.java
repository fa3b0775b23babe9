/*
 * Turns a NotificationItem into a platform Notification and posts it under the caller's id. The
 * constructor looks up the system NotificationManager once and, from Android 8, creates the single
 * high-importance channel that every notification is then posted to.
 */
package mitv.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

/**
 * Shows {@link NotificationItem}s on the TV screen through the system notification service.
 */
public class MiTVNotificationManager {
    static final String CHANNEL_ID = "mitv_notification";

    private final Context mContext;
    private final NotificationManager mNotificationManager;

    public MiTVNotificationManager(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8 (O), and creating a channel whose id already exists
        // does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "TV notifications", NotificationManager.IMPORTANCE_HIGH));
        }
    }

    /**
     * Shows the item under id, replacing what was shown under the same id.
     */
    public void notify(int id, NotificationItem item) {
        // From O the channel's IMPORTANCE_HIGH decides how the notification is shown, and
        // setPriority only takes effect before O; the extras carry the item's flags and category.
        Notification.Builder builder = new Notification.Builder(mContext)
                .setContentTitle(item.title)
                .setContentText(item.text)
                .setSmallIcon(item.icon)
                .setContentIntent(item.contentIntent)
                .setPriority(item.priority)
                .setExtras(item.extras);
        // 0 means no large icon; any other value is decoded as a drawable resource on every notify
        // call.
        if (item.largeIcon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), item.largeIcon));
        }
        // From O, an app targeting O or later has any notification without a channel dropped, so
        // the channel id must be set here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(CHANNEL_ID);
        }
        mNotificationManager.notify(id, builder.build());
    }
}
