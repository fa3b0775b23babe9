/*
 * Client-side contract for account data: ids, pass token, per-service tokens, the stored account
 * and login state. Compared with AccountDepApi, it adds a bulk token query, calls its login check
 * isLoggedIn, and has no user-degree or dirty-flag methods.
 */
package com.xiaomi.smarthome.api;

import com.xiaomi.youpin.login.entity.account.LoginMiAccount;
import com.xiaomi.youpin.login.entity.account.MiServiceTokenInfo;

import java.util.List;

public interface IAccountClientApi {
    String getMiId();

    String getMiPassToken();

    /**
     * Returns every stored service token at once, whereas getMiServiceToken below looks one up by
     * sid.
     */
    List<MiServiceTokenInfo> getAllMiServiceToken();

    MiServiceTokenInfo getMiServiceToken(String sid);

    void setMiServiceToken(String key, String name, String serviceToken, String token, String security, long tokenTime);

    void clearMiServiceTokenInSystem(String sid);

    void clearAllMiServiceTokenInSystem();

    LoginMiAccount getMiAccount();

    void setMiAccount(LoginMiAccount miAccount);

    void clearMiAccount();

    boolean isLoggedIn();

    boolean isMiSystemAccount();

    void clearAllAccount();

    void saveAccount();
}
