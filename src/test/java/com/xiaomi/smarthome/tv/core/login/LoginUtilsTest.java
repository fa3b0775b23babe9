/*
 * Checks that LoginUtils.syncSystemAccount signs the app out when the TV's system account
 * disappears while the app is still signed in as that account. setUp starts a fresh SignInCloud
 * and tearDown stops it. The test records which of the four SyncAccountCallback outcomes fired in
 * an AtomicReference and waits for it with TestCloud.await. It then checks that the account client
 * no longer reports a logged-in user.
 */
package com.xiaomi.smarthome.tv.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.standin.TestCloud;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginUtilsTest {
    private SignInCloud mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = SignInCloud.start();
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    /** What SysAccountReceiver does when the TV's account changes. */
    @Test
    public void removingTheTvAccountSignsTheAppOut() throws Exception {
        Account tvAccount = mCloud.addTvAccount();
        LoginMiAccount signedIn = new LoginMiAccount();
        // The app is set up as signed in as the TV account's user, so removing the account
        // afterwards leaves the two out of step.
        signedIn.setAuthenInfo(tvAccount.name, null, true, Collections.emptyList());
        SmartHomeClient.getAccountClient().setMiAccount(signedIn);
        // The account is removed before the sync runs, so syncSystemAccount sees a signed-in user
        // with no matching system account.
        AccountManager.get(RuntimeEnvironment.getApplication()).removeAccountExplicitly(tvAccount);

        // Each callback writes its own text, so a wrong branch fails the assertEquals below with
        // that text.
        final AtomicReference<String> outcome = new AtomicReference<>();
        LoginUtils.syncSystemAccount(null, true, tvAccount.name, new SyncAccountCallback() {
            @Override
            public void onLoginSuccess(String userId) {
                outcome.set("signed in " + userId);
            }

            @Override
            public void onLoginFailed() {
                outcome.set("sign-in failed");
            }

            @Override
            public void onLogoutSuccess() {
                outcome.set("signed out");
            }

            @Override
            public void onLogoutFailed() {
                outcome.set("sign-out failed");
            }
        });

        assertEquals("signed out", TestCloud.await(outcome));
        assertFalse(SmartHomeClient.getAccountClient().isLoggedIn());
    }
}
