/*
 * Delivers intents straight to MiTVOTNotificationReceiver and counts the notifications it posts. A
 * params extra that is not valid JSON posts nothing. A valid one posts a single notification whose
 * title comes from the device name and the event.
 */
package com.xiaomi.smarthome.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiTVOTNotificationReceiverTest {
    private static final String ACTION = "com.xiaomi.smarthome.tv.action.MITVOT_NOTIFICATION";

    @Test
    public void showsTheDeviceEventFromItsParamsAndNothingForMalformedJson() {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        MiTVOTNotificationReceiver receiver = new MiTVOTNotificationReceiver();

        // This params value is cut off and cannot be parsed, so the notification count must stay
        // 0.
        receiver.onReceive(context, new Intent(ACTION).putExtra("params", "{did:"));
        assertEquals(0, shadowOf(manager).size());

        receiver.onReceive(context, new Intent(ACTION)
                .putExtra("params", "{\"did\":\"100001\",\"event\":\" opened\",\"dev_name\":\"Front door\"}"));
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Front door opened", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
