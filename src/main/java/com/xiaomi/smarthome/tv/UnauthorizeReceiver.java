/*
 * Reacts to the account-invalid broadcast by starting a re-login, choosing the path by whether the
 * user signed in with the system account.
 */
package com.xiaomi.smarthome.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.smarthome.api.IAccountClientApi;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.login.callback.BaseLoginCallback;
import com.xiaomi.smarthome.tv.core.login.LoginApi;
import com.xiaomi.smarthome.tv.core.login.ThirdLoginApi;
import com.xiaomi.smarthome.tv.core.utils.CommonUtils;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;

/**
 * 登录过期接受广播
 */
public class UnauthorizeReceiver extends BroadcastReceiver {

    /**
     * Matched exactly in onReceive; any other action delivered to this receiver is ignored.
     */
    public static final String ACTION_REQUEST_UNAUTHORIZE = "com.xiaomi.miot.account.invalid";
    private static final String TAG = UnauthorizeReceiver.class.getCanonicalName();

    /**
     * On the account-invalid broadcast a re-login starts. The system-account path clears the
     * cached account first and ignores the login's result; the third-party path refreshes the
     * cached account's service token in place, with its id and pass token, and clears the account
     * only when the refresh fails.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_REQUEST_UNAUTHORIZE.equals(action)) {
            Log.d("AUTH_INFO", "UnauthorizeReceiver  doInvalidateAuth");
            // On this path a failed login leaves the account cleared, with no retry started from
            // here.
            if (CommonUtils.isLoginBySystemAccount()) {
                SmartHomeClient.getAccountClient().clearMiAccount();
                LoginApi.getInstance().startLogin(null, new BaseLoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginMiAccount data) {
                    }

                    @Override
                    public void onLoginFail(int msgCode, String errMsg) {
                    }
                });
            } else {
                IAccountClientApi apiAccount = SmartHomeClient.getAccountClient();
                // Read from the cached account before any clearing, since the refresh needs both
                // values.
                String miId = apiAccount.getMiId();
                String micoPassToken = apiAccount.getMiPassToken();
                ThirdLoginApi.getInstance().refreshServiceToken("xiaomiio", miId, micoPassToken,
                        context, new BaseLoginCallback() {
                            @Override
                            public void onLoginSuccess(LoginMiAccount data) {
                                Log.d(TAG, "ThirdLoginApi onLoginSuccess: ");
                            }

                            @Override
                            public void onLoginFail(int msgCode, String errMsg) {
                                Log.d(TAG, "ThirdLoginApi onLoginFail: ");
                                // A failed refresh drops the cached account, so the stale token is
                                // not kept.
                                SmartHomeClient.getAccountClient().clearMiAccount();
                            }
                        });
            }
        }
    }
}
