/*
 * Checks that the id DeveloperActivity shows is ANDROID_ID as first read and does not follow later
 * changes. After a1b2 has been shown, writing ffff to the setting still leaves a new activity
 * showing a1b2.
 */
package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;
import android.widget.TextView;

import com.xiaomi.smarthome.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeveloperActivityTest {

    @Test
    public void theDeviceIdIsTheTvsAndroidIdAsFirstRead() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", deviceId());
        // the id read first stays the device's id
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "ffff");
        assertEquals("a1b2", deviceId());
    }

    private static String deviceId() {
        // Each call builds a fresh activity, so the second read shows the value is kept beyond a
        // single activity.
        DeveloperActivity activity = Robolectric.setupActivity(DeveloperActivity.class);
        return ((TextView) activity.findViewById(R.id.device_id)).getText().toString();
    }
}
