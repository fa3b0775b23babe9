/*
 * Covers the three outcomes of LoginActivity's start-up sign-in against SignInCloud. A TV account
 * with a valid token signs in and opens the main activity. No TV account shows the QR button and a
 * tip. A TV account with a replaced token shows the retry tip and stays. awaitOutcome runs the
 * main looper until either an activity was started or the QR button became visible, the two ways
 * the screen settles.
 */
package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.login.SignInCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private SignInCloud mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = SignInCloud.start();
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    /** Runs the main looper until the activity started another one or gave up (at most 10 s). */
    private static Intent awaitOutcome(LoginActivity activity, View qrLogin) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // peekNextStartedActivity leaves the intent queued. A visible QR button with no
            // started activity returns null, which callers read as the fallback.
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null || qrLogin.getVisibility() == View.VISIBLE) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    @Test
    public void signsInWithTheTvAccountAndOpensTheHomeScreen() throws Exception {
        Account tvAccount = mCloud.addTvAccount();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent next = awaitOutcome(activity, activity.findViewById(R.id.bt_qr_login));

        assertNotNull(next);
        // Success means three things together: the main activity started, this one is finishing,
        // and the signed-in user is the TV account's name.
        assertEquals(LoginActivity.MAIN_ACTIVITY, next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(SmartHomeClient.getAccountClient().isLoggedIn());
        assertEquals(tvAccount.name, SmartHomeClient.getAccountClient().getMiAccount().getUserId());
    }

    @Test
    public void withoutATvAccountItStaysAndOffersTheQrSignIn() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View qrLogin = activity.findViewById(R.id.bt_qr_login);

        // With no TV account the fallback is already in place after setup, so nothing is awaited.
        assertEquals(View.VISIBLE, qrLogin.getVisibility());
        assertEquals(activity.getString(R.string.login_no_system_account),
                ((TextView) activity.findViewById(R.id.tv_tips)).getText().toString());
        qrLogin.performClick();

        // The QR click starts THIRD_LOGIN_ACTIVITY while this screen stays open and the app stays
        // signed out.
        assertEquals(LoginActivity.THIRD_LOGIN_ACTIVITY, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());
        assertFalse(SmartHomeClient.getAccountClient().isLoggedIn());
    }

    @Test
    public void aTvAccountWithoutATokenFailsAndStays() throws Exception {
        Account tvAccount = mCloud.addTvAccount();
        // Replaces the token that addTvAccount stored, so the account exists but its "xiaomiio"
        // token is no longer the state's serviceToken and ssecurity.
        AccountManager.get(RuntimeEnvironment.getApplication()).setAuthToken(tvAccount, "xiaomiio", "no-token");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent next = awaitOutcome(activity, activity.findViewById(R.id.bt_qr_login));

        // No started activity here, together with the retry tip below, is what tells this failure
        // apart from success.
        assertEquals(null, next);
        assertEquals(activity.getString(R.string.miot_login_fail_and_retry),
                ((TextView) activity.findViewById(R.id.tv_tips)).getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(SmartHomeClient.getAccountClient().isLoggedIn());
    }
}
