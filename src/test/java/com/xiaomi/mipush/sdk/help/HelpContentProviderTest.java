/*
 * Checks that a query from outside the app through the content provider's declared authority leads
 * to push registration. Before the call the app has no registration id; after getType answers
 * "success", it has one.
 */
package com.xiaomi.mipush.sdk.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;

import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpContentProviderTest {
    @Test
    public void aCallFromOutsideRegistersTheAppForPush() {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(MiPushClient.getRegId(app));
        // another app asks the declared provider, by its authority
        assertEquals("success", app.getContentResolver().getType(Uri.parse("content://com.xiaomi.smarthome.tv.mipush.help/help")));
        assertNotNull(MiPushClient.getRegId(app));
    }
}
