/*
 * Only the logout path of syncSystemAccount calls the two logout methods; the login methods cover
 * every other outcome.
 */
package com.xiaomi.smarthome.tv.core.login;

/**
 * Outcome of LoginUtils.syncSystemAccount: the app's sign-in now matches the TV's account, or it
 * could not be brought in line.
 */
public interface SyncAccountCallback {

    void onLoginSuccess(String userId);

    void onLoginFailed();

    void onLogoutSuccess();

    void onLogoutFailed();
}
