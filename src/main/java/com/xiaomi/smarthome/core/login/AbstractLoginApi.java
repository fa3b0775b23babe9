/*
 * Base class for login implementations: subclasses report finished login and logout through these
 * methods, which forward to the LoginClientManager singleton.
 */
package com.xiaomi.smarthome.core.login;

import com.xiaomi.smarthome.core.login.callback.BaseLogoutCallback;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;

public abstract class AbstractLoginApi {

    public void onLoginSuccess(LoginMiAccount account) {
        LoginClientManager.getInstance().onLoginSuccess(account);
    }

    public void onLogoutSuccess(BaseLogoutCallback callback) {
        LoginClientManager.getInstance().onLogoutSuccess(callback);
    }

}
