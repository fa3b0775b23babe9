/*
 * Checks that UnauthorizeReceiver, on ACTION_REQUEST_UNAUTHORIZE, replaces a service token the
 * cloud rejects, so profile requests succeed again. One test covers an account signed in through
 * the TV's system account and one covers a QR sign-in. Each test first confirms the cloud answers
 * 401, so the later success can only come from the receiver. SignInCloud starts a fresh cloud and
 * client, with nobody signed in, before each test and stops the cloud after it.
 */
package com.xiaomi.smarthome.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.login.LoginClientManager;
import com.xiaomi.smarthome.network.SmartHomeRequestManagerTest;
import com.xiaomi.smarthome.standin.TestCloud;
import com.xiaomi.smarthome.tv.core.login.SignInCloud;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;
import com.xiaomi.youpin.login.entity.account.MiServiceTokenInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UnauthorizeReceiverTest {
    private static final String PROFILE = "{\"id\":\"1001\"}";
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
    public void anExpiredTokenIsClearedAndTheTvAccountSignsInAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The TV system account carries the cloud's current token, and its name is the user id.
        String userId = mCloud.addTvAccount().name;
        MiServiceTokenInfo expired = new MiServiceTokenInfo();
        expired.sid = "xiaomiio";
        expired.serviceToken = "expired-token";
        // The real ssecurity with a wrong serviceToken leaves the token itself as the only reason
        // for a rejection.
        expired.ssecurity = mCloud.cloud.getState().getJSONObject("account").getString("ssecurity");
        LoginMiAccount signedIn = new LoginMiAccount();
        signedIn.setAuthenInfo(userId, null, true, Collections.singletonList(expired));
        SmartHomeClient.getAccountClient().setMiAccount(signedIn);
        // Precondition check: with the expired token the cloud refuses the request.
        assertEquals("failure 401", SmartHomeRequestManagerTest.send("/home/profile", PROFILE));
        final AtomicReference<String> signedInAgain = new AtomicReference<>();
        // The receiver is registered before onReceive because the new sign-in runs on its own
        // thread and could finish first; the user id is read when the broadcast arrives.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                signedInAgain.set(SmartHomeClient.getAccountClient().getMiId());
            }
        }, new IntentFilter(LoginClientManager.ACTION_ON_LOGIN_SUCCESS));

        new UnauthorizeReceiver().onReceive(context, new Intent(UnauthorizeReceiver.ACTION_REQUEST_UNAUTHORIZE));

        // the sign-in again runs on its own thread and may already be done here, so the cleared
        // account shows as the expired token replaced by one the cloud takes
        assertEquals(userId, TestCloud.await(signedInAgain));
        // The token from the new sign-in is one the cloud accepts.
        assertTrue(SmartHomeRequestManagerTest.send("/home/profile", PROFILE).startsWith("ok"));
    }

    /** A QR-signed-in account whose token expired gets a new one with its own pass token. */
    @Test
    public void aQrSignedInAccountRefreshesItsExpiredToken() throws Exception {
        // Puts the client into third-login mode, which SignInCloud.start had set off.
        ReflectionHelpers.<SmartHomeClient.ClientConfig>getStaticField(SmartHomeClient.class, "sConfig").setThirdLogin(true);
        assertEquals("1001", mCloud.signInWithQr());
        // Spoils only the stored token in place, keeping the signed-in account and its pass token.
        SmartHomeClient.getAccountClient().getMiServiceToken("xiaomiio").serviceToken = "expired-token";
        assertEquals("failure 401", SmartHomeRequestManagerTest.send("/home/profile", PROFILE));

        new UnauthorizeReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(UnauthorizeReceiver.ACTION_REQUEST_UNAUTHORIZE));

        // Waits until a profile request succeeds with the refreshed token.
        TestCloud.await(() -> SmartHomeRequestManagerTest.send("/home/profile", PROFILE).startsWith("ok"));
    }
}
