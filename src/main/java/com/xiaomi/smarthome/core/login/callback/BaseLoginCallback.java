package com.xiaomi.smarthome.core.login.callback;

import com.xiaomi.youpin.login.entity.account.LoginMiAccount;

/**
 * Login result callback: success delivers the account; failure, code and message.
 */
public interface BaseLoginCallback {

    void onLoginSuccess(LoginMiAccount account);

    /**
     * 登录错误回调
     */
    void onLoginFail(int errCode, String errInfo);
}
