package com.xiaomi.smarthome.core.login.callback;

/**
 * Logout result callback: plain success, or error code and message.
 */
public interface BaseLogoutCallback {

    void onLogoutSuccess();

    void onLogoutFail(int errCode, String errInfo);
}
