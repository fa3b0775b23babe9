/*
 * Runs the QR sign-in path end to end against the local cloud. ThirdLoginApi.startLoginOthers is
 * given the QR login URL for the "xiaomiio" service, and the callback records either the signed-in
 * user id or the failure code. The test then checks that the same user became the account client's
 * id and that an authenticated /home/profile request is answered with ok.
 */
package com.xiaomi.smarthome.tv.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.accountsdk.account.XMPassport;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.login.callback.BaseLoginCallback;
import com.xiaomi.smarthome.network.SmartHomeRequestManagerTest;
import com.xiaomi.smarthome.standin.TestCloud;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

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
        // A failure is recorded as "failed <code>", so the assertion shows the error code.
        final AtomicReference<String> signedIn = new AtomicReference<>();
        ThirdLoginApi.getInstance().startLoginOthers(XMPassport.getQRLoginUrl("xiaomiio", null), null, new BaseLoginCallback() {
            @Override
            public void onLoginSuccess(LoginMiAccount account) {
                signedIn.set(account.getUserId());
            }

            @Override
            public void onLoginFail(int errCode, String errInfo) {
                signedIn.set("failed " + errCode);
            }
        });

        // Three checks in turn: the callback's user, the id the account client now holds, and a
        // profile request that starts with ok only if the cloud accepts the stored token.
        assertEquals("1001", TestCloud.await(signedIn));
        assertEquals("1001", SmartHomeClient.getAccountClient().getMiId());
        assertTrue(SmartHomeRequestManagerTest.send("/home/profile", "{\"id\":\"1001\"}").startsWith("ok"));
    }
}
