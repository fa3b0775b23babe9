/*
 * Decides how the app's sign-in should follow the TV's account and reports through
 * SyncAccountCallback. In QR mode it only reflects the state it is given. In system-account mode
 * it reads the account list, then signs out through LoginApi, keeps the current sign-in, or starts
 * LoginApi's sign-in. The sign-in path reports on the work handler's thread, because startLogin
 * posts there; the keep and fail paths report directly on the caller's thread.
 */
package com.xiaomi.smarthome.tv.core.login;

import android.accounts.Account;
import android.app.Activity;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.login.callback.BaseLoginCallback;
import com.xiaomi.smarthome.core.login.callback.BaseLogoutCallback;
import com.xiaomi.smarthome.tv.core.utils.CommonUtils;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;

public class LoginUtils {

    /**
     * Brings the app's sign-in (isLoggedIn as miId) in line with the TV's account: the same user
     * stays signed in, another or a new one is signed in, and with no account on the TV the app signs
     * out. After a QR sign-in the TV's account plays no part: a signed-in app stays signed in.
     */
    public static void syncSystemAccount(Activity activity, boolean isLoggedIn, String miId, final SyncAccountCallback callback) {
        // In QR mode the TV's account is not read at all: miId is passed back unchanged when
        // signed in, and a signed-out app stays signed out without a sign-in attempt.
        if (!CommonUtils.isLoginBySystemAccount()) {
            if (isLoggedIn) {
                callback.onLoginSuccess(miId);
            } else {
                callback.onLoginFailed();
            }
            return;
        }
        Account account = LoginApi.getSystemAccount(SmartHomeClient.getAppContext());
        if (account == null) {
            // No TV account and not signed in: there is nothing to undo, so this is reported as a
            // failed sign-in.
            if (!isLoggedIn) {
                callback.onLoginFailed();
                return;
            }
            LoginApi.getInstance().startLogout(new BaseLogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    callback.onLogoutSuccess();
                }

                @Override
                public void onLogoutFail(int errCode, String errInfo) {
                    callback.onLogoutFailed();
                }
            });
            return;
        }
        // The same user already signed in needs no token read, so this returns at once on the
        // caller's thread. TextUtils.equals treats two nulls as equal, so isLoggedIn must also be
        // true.
        if (isLoggedIn && TextUtils.equals(account.name, miId)) {
            callback.onLoginSuccess(miId);
            return;
        }
        // A different user, or a signed-out app with a TV account, signs in; the success reports
        // the new account's user id, not miId.
        LoginApi.getInstance().startLogin(activity, new BaseLoginCallback() {
            @Override
            public void onLoginSuccess(LoginMiAccount loginMiAccount) {
                callback.onLoginSuccess(loginMiAccount.getUserId());
            }

            @Override
            public void onLoginFail(int errCode, String errInfo) {
                callback.onLoginFailed();
            }
        });
    }
}
