/*
 * Checks that IotIdCoreUtil gets the did and the partner id from the TV host service it binds to.
 * Robolectric is told to answer a bind to that component with a host server binder seeded with
 * both values. init is then called and the main looper idled before the two values are read back.
 */
package com.xiaomi.smarthome.tv.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.xiaomi.iot.MiTVHostServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IotIdCoreUtilTest {

    @Test
    public void theDidAndPartnerIdComeFromTheTvHostService() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName host = new ComponentName("com.xiaomi.miplay", "com.xiaomi.iot.MiTVHostService");
        // Any bind to an intent for this component gets this binder, so init connects without a
        // running service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(host), host,
                new MiTVHostServer("1072345678", "partner-7"));

        IotIdCoreUtil.getInstance().init(app);
        // The service connection is delivered on the main looper, so the values exist only after
        // this idle.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1072345678", IotIdCoreUtil.getInstance().getMiotDid());
        assertEquals("partner-7", IotIdCoreUtil.getInstance().getPartnerId());
    }
}
