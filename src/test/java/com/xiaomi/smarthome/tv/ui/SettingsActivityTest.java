/*
 * Checks the two ways the settings code signs a user out, each against its own TestCloud, which is
 * stopped in finally so a failed assertion does not leave it running. One walks the settings list
 * with D-pad key events to the logout row and presses it; the other confirms the
 * privacy-withdrawal dialog. Both end by checking that the account client is signed out.
 */
package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.library.common.util.SharePrefsManager;
import com.xiaomi.smarthome.standin.TestCloud;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.dialog.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Sends only the ACTION_DOWN event, straight to onKeyDown, so the activity's own key handling
     * moves the selection rather than view focus.
     */
    private static void press(SettingsActivity activity, int keyCode) {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void theLogoutRowSignsAQrSignInOutAndGoesHome() throws Exception {
        // signed in at the stand-in cloud by QR (the app's BuildConfig.THIRD_LOGIN), not by the TV's account
        TestCloud cloud = TestClient.start();
        // The client config is a private static field reached by reflection; turning on third
        // login is what the test needs for the logout row to be visible, as asserted below.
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
            // Signing out must start MainActivity with "from" set to "app_setting" and finish the
            // settings screen.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("app_setting", next.getStringExtra("from"));
            assertTrue(activity.isFinishing());
        } finally {
            cloud.stop();
        }
    }

    @Test
    public void withdrawingPrivacyConsentClearsTheConsentAndSignsOut() throws Exception {
        TestCloud cloud = TestClient.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // Consent is stored as 2 first, so a later read of 0 shows the dialog reset it.
            SharePrefsManager.setSettingInt(app, "key_common_info", "privacy_login3", 2);
            // a host that is not the app's BaseActivity, which the dialog would end with the process
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            CommonDialog.newInstance(CommonDialog.TYPE_LOGOUT_PRIVACY).show(host.getSupportFragmentManager(), null);
            // Idling runs the fragment transaction, so the dialog exists before its button is
            // looked up.
            shadowOf(Looper.getMainLooper()).idle();

            ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
            // Sign-out completes asynchronously; this polls for up to 500 passes of 10 ms, about 5
            // s.
            for (int i = 0; i < 500 && SmartHomeClient.getAccountClient().isLoggedIn(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }

            // Reading with a default of 2 means a removed key fails this check too; only a written
            // 0 passes.
            assertEquals(0, SharePrefsManager.getSettingInt(app, "key_common_info", "privacy_login3", 2));
            assertFalse(SmartHomeClient.getAccountClient().isLoggedIn());
        } finally {
            cloud.stop();
        }
    }
}
