package com.xiaomi.smarthome.standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Looper;

import com.xiaomi.smarthome.cache.MMKVInitHelper;
import com.xiaomi.smarthome.core.account.AccountClientManager;
import com.xiaomi.smarthome.core.server.internal.api.SmartHomeRc4Api;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.setting.ServerRouteUtil;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.core.login.LoginApi;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;
import com.xiaomi.youpin.login.entity.account.MiServiceTokenInfo;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test support: the stand-in cloud with the sample state on a free loopback port, the app's host
 * and spec host settings pointed at it and its account signed in (with the given service token).
 */
public final class TestCloud {
    /**
     * Tests read the cloud's JSON state through this field, and some lock on the object itself
     * while reading it.
     */
    public final StandInCloud cloud;

    private TestCloud(StandInCloud cloud) {
        this.cloud = cloud;
    }

    /**
     * A null serviceToken signs in with the state's own token; any other value replaces only the
     * token, and the user id and ssecurity still come from the state.
     */
    public static TestCloud start(String serviceToken) throws Exception {
        StandInCloud cloud = StandInCloud.fromFile("stubs/standin-cloud-state.json");
        // Port 0 lets the system pick a free port, and baseUrl then carries the chosen port.
        cloud.start(0);
        Context context = RuntimeEnvironment.getApplication();
        VelvaVioEnvironment.setEnvironment(new VelvaVioEnvironment.Builder().setContext(context));
        MMKVInitHelper.initialize(context);
        // commit writes synchronously, so both hosts are already stored before any request made
        // later in the test reads them.
        context.getSharedPreferences(ServerRouteUtil.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ServerRouteUtil.KEY_HOST, cloud.baseUrl())
                .putString(ServerRouteUtil.KEY_SPEC_HOST, cloud.baseUrl()).commit();
        JSONObject account = cloud.getState().getJSONObject("account");
        MiServiceTokenInfo token = new MiServiceTokenInfo();
        token.sid = "xiaomiio";
        token.serviceToken = serviceToken == null ? account.getString("serviceToken") : serviceToken;
        token.ssecurity = account.getString("ssecurity");
        LoginMiAccount miAccount = new LoginMiAccount();
        miAccount.setAuthenInfo(account.getString("userId"), "", false, Collections.singletonList(token));
        // as AccountClient.setMiAccount does on sign-in
        AccountClientManager.getInstance().setMiAccount(miAccount);
        // This leaves the RC4 API marked as not set up, so it is set up again under this account
        // and host.
        SmartHomeRc4Api.getInstance().setInitialized(false);
        return new TestCloud(cloud);
    }

    /** Runs the main looper until the reference is set (at most 10 s) and returns it. */
    public static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // That is at most 1000 rounds of idling plus a 10 ms sleep, about 10 s. Background threads
        // get the sleep to finish their work, and the idle runs what they post to the main thread.
        // If the reference is never set, the method returns null.
        for (int i = 0; i < 1000 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    /** Runs the main looper, its clock moving on 100 ms a round, until the condition holds (at most 500 rounds). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Each round moves the looper's virtual clock 100 ms, so delayed tasks fall due. That
        // covers up to 50 s of virtual time in about 5 s of real time.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so a timeout fails here as an
        // assertion.
        assertTrue(condition.call());
    }

    /** Adds the state's account as the TV's system account, set to sync: the app may use its cloud. */
    public Account addSyncingTvAccount() throws JSONException {
        // The account is named by the state's userId, so it matches the signed-in Mi account.
        Account tvAccount = new Account(cloud.getState().getJSONObject("account").getString("userId"), LoginApi.ACCOUNT_TYPE);
        AccountManager.get(RuntimeEnvironment.getApplication()).addAccountExplicitly(tvAccount, null, null);
        ContentResolver.setSyncAutomatically(tvAccount, AccountHelper.CLOUD_AUTHORITY, true);
        return tvAccount;
    }

    public void stop() {
        cloud.stop();
    }
}
