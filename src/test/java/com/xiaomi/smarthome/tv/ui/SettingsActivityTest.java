package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.standin.TestCloud;
import com.xiaomi.smarthome.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private static void press(SettingsActivity activity, int keyCode) {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void theLogoutRowSignsAQrSignInOutAndGoesHome() throws Exception {
        // signed in at the stand-in cloud by QR (the app's BuildConfig.THIRD_LOGIN), not by the TV's account
        TestCloud cloud = TestClient.start();
        ReflectionHelpers.<SmartHomeClient.ClientConfig>getStaticField(SmartHomeClient.class, "sConfig").setThirdLogin(true);
        try {
            assertTrue(SmartHomeClient.getAccountClient().isLoggedIn());
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.item_logout).getVisibility());

            // the logout row is the last one
            for (int i = 0; i < 6; i++) {
                press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
            }
            press(activity, KeyEvent.KEYCODE_DPAD_CENTER);

            assertFalse(SmartHomeClient.getAccountClient().isLoggedIn());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("app_setting", next.getStringExtra("from"));
            assertTrue(activity.isFinishing());
        } finally {
            cloud.stop();
        }
    }
}
