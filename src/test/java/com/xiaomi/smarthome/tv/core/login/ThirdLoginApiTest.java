/*
 * Checks that a QR sign-in through ThirdLoginApi signs in user "1001", stores that account in the
 * account client, and leaves a token the cloud accepts for a profile request. SignInCloud starts a
 * fresh cloud before the test and stops it after.
 */
package com.xiaomi.smarthome.tv.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.network.SmartHomeRequestManagerTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginApiTest {
    private SignInCloud mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = SignInCloud.start();
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    @Test
    public void aQrSignInStoresTheAccountWhoseTokenTheCloudAccepts() throws Exception {
        assertEquals("1001", mCloud.signInWithQr());
        assertEquals("1001", SmartHomeClient.getAccountClient().getMiId());
        assertTrue(SmartHomeRequestManagerTest.send("/home/profile", "{\"id\":\"1001\"}").startsWith("ok"));
    }
}
