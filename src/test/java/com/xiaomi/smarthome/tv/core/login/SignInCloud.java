package com.xiaomi.smarthome.tv.core.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;

import com.xiaomi.accountsdk.account.XMPassport;
import com.xiaomi.smarthome.client.PushClientManager;
import com.xiaomi.smarthome.core.HostApi;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.account.RefreshServiceTokenResult;
import com.xiaomi.smarthome.core.login.callback.BaseLoginCallback;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.setting.ServerRouteUtil;
import com.xiaomi.smarthome.standin.StandInCloud;
import com.xiaomi.smarthome.standin.TestCloud;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Test support: the stand-in cloud with the sample state (which the stand-in account server reads
 * too) on a free loopback port, and the core client started on this test's application, pointed at
 * it, with the TV's system account as the sign-in and nobody signed in.
 */
public final class SignInCloud {
    public final StandInCloud cloud;

    private SignInCloud(StandInCloud cloud) {
        this.cloud = cloud;
    }

    public static SignInCloud start() throws Exception {
        StandInCloud cloud = StandInCloud.fromFile("stubs/standin-cloud-state.json");
        cloud.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // the client starts once per process; each test starts it again on its own application
        Field initialized = SmartHomeClient.class.getDeclaredField("sIsInitialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        SmartHomeClient.initialize(app, new SmartHomeClient.ClientConfig().setThirdLogin(false)
                .setPushClientApi(PushClientManager.getPushClientApi()), new HostApi() {
            @Override
            public void onUnAuthorized() {
            }

            @Override
            public void refreshServiceToken(String userId, String serviceToken, boolean autoRedirect, String resource,
                                            AsyncCallback<RefreshServiceTokenResult, Error> callback) {
                callback.onFailure(new Error(-1, "not in this test"));
            }
        });
        app.getSharedPreferences(ServerRouteUtil.PREFS, Context.MODE_PRIVATE).edit()
                .putString(ServerRouteUtil.KEY_HOST, cloud.baseUrl()).commit();
        SmartHomeClient.getAccountClient().clearMiAccount();
        return new SignInCloud(cloud);
    }

    /**
     * Signs the state's account in on the TV, with its current token for "xiaomiio".
     */
    public Account addTvAccount() throws JSONException {
        JSONObject account = cloud.getState().getJSONObject("account");
        Account tvAccount = new Account(account.getString("userId"), LoginApi.ACCOUNT_TYPE);
        AccountManager accountManager = AccountManager.get(RuntimeEnvironment.getApplication());
        accountManager.addAccountExplicitly(tvAccount, null, null);
        accountManager.setAuthToken(tvAccount, "xiaomiio", account.getString("serviceToken") + "," + account.getString("ssecurity"));
        return tvAccount;
    }

    /**
     * Signs the state's account in by QR code, as the QR sign-in screen does (ThirdLoginApi): the
     * signed-in user id, or "failed" and the code.
     */
    public String signInWithQr() throws Exception {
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
        return TestCloud.await(signedIn);
    }

    public void stop() {
        cloud.stop();
    }
}
