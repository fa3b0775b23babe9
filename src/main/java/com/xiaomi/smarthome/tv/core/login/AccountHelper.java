/*
 * Answers login questions through SmartHomeClient's account client. When the user signed in with
 * the TV's system account, it also checks the system's sync setting for the app's authority.
 */
package com.xiaomi.smarthome.tv.core.login;

import android.accounts.Account;
import android.content.ContentResolver;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.tv.core.utils.CommonUtils;

public class AccountHelper {
    /**
     * The app's data authority, for which the TV's account settings (the system's CLOUD_OPEN
     * screen) turn on sync when the user lets the app use the account's cloud.
     */
    public static final String CLOUD_AUTHORITY = "com.xiaomi.smarthome.tv.provider";

    public static boolean isLogin() {
        return SmartHomeClient.getAccountClient().isLoggedIn();
    }

    /**
     * Whether the app may use the account's cloud: always after a QR sign-in; with the TV's account,
     * only while that account syncs the app's data.
     */
    public static boolean checkMiTVCloudStatus() {
        // Any sign-in not made with the system account passes without looking at the sync setting.
        if (!CommonUtils.isLoginBySystemAccount()) {
            return true;
        }
        Account account = LoginApi.getSystemAccount(SmartHomeClient.getAppContext());
        // When no system account is found, the cloud counts as not allowed.
        return account != null && ContentResolver.getSyncAutomatically(account, CLOUD_AUTHORITY);
    }
}
