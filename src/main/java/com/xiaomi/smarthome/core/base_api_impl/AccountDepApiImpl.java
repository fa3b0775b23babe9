/*
 * Fulfils the AccountDepApi contract by forwarding each call to the account client fetched from
 * SmartHomeClient at call time, so it holds no state of its own. Several answers are fixed instead
 * of looked up: the account type is always MI, and the debug, dirty and grey-user checks always
 * return false. getTokenTime is the one method that reads the LoginMiAccount directly instead of
 * going through an account-client call.
 */
package com.xiaomi.smarthome.core.base_api_impl;

import com.xiaomi.smarthome.account.AccountDepApi;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.account.AccountType;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;
import com.xiaomi.youpin.login.entity.account.MiServiceTokenInfo;

import org.json.JSONObject;

public class AccountDepApiImpl extends AccountDepApi {
    @Override
    public void cleanDirty() {
    }

    @Override
    public void clearAllAccount() {
        SmartHomeClient.getAccountClient().clearAllAccount();
    }

    @Override
    public void clearAllMiServiceTokenInSystem() {
        SmartHomeClient.getAccountClient().clearAllMiServiceTokenInSystem();
    }

    @Override
    public void clearMiAccount() {
        SmartHomeClient.getAccountClient().clearMiAccount();
    }

    @Override
    public void clearMiServiceTokenInSystem(String sid) {
        SmartHomeClient.getAccountClient().clearMiServiceTokenInSystem(sid);
    }

    @Override
    public AccountType getAccountType() {
        // Fixed answer: every account handled here is reported as a Mi account.
        return AccountType.MI;
    }

    @Override
    public LoginMiAccount getMiAccount() {
        return SmartHomeClient.getAccountClient().getMiAccount();
    }

    @Override
    public String getMiId() {
        return SmartHomeClient.getAccountClient().getMiId();
    }

    @Override
    public String getMiPassToken() {
        return SmartHomeClient.getAccountClient().getMiPassToken();
    }

    @Override
    public MiServiceTokenInfo getMiServiceToken(String sid) {
        // Goes through AccountClient, so a null or empty sid yields null.
        return SmartHomeClient.getAccountClient().getMiServiceToken(sid);
    }

    @Override
    public long getTokenTime(String sid) {
        // Reads the account afresh on each call; with no account logged in the token time is 0.
        LoginMiAccount loginMiAccount = SmartHomeClient.getAccountClient().getMiAccount();
        if (loginMiAccount != null) {
            return loginMiAccount.getTokenTime(sid);
        } else {
            return 0;
        }
    }

    @Override
    public boolean isDebugUser() {
        // Constant false, so callers never treat the user as a debug user.
        return false;
    }

    @Override
    public boolean isDirty() {
        // Always clean, which matches cleanDirty having nothing to do.
        return false;
    }

    @Override
    public boolean isGreyUser() {
        return false;
    }

    @Override
    public boolean isMiLoggedIn() {
        // The dependency's isMiLoggedIn maps onto the client's isLoggedIn.
        return SmartHomeClient.getAccountClient().isLoggedIn();
    }

    @Override
    public boolean isMiSystemAccount() {
        return SmartHomeClient.getAccountClient().isMiSystemAccount();
    }

    @Override
    public void saveAccount() {
        SmartHomeClient.getAccountClient().saveAccount();
    }

    @Override
    public void setMiAccount(LoginMiAccount account) {
        // Routed through AccountClient.setMiAccount, so the old account is cleared and network
        // state and devices are reset as part of the switch.
        SmartHomeClient.getAccountClient().setMiAccount(account);
    }

    @Override
    public void setMiServiceToken(String sid, String serviceToken, String cUserId, String ssecurity, String domain, long timeDiff) {
        SmartHomeClient.getAccountClient().setMiServiceToken(sid, serviceToken, cUserId, ssecurity, domain, timeDiff);
    }

    @Override
    public void setUserDegree(JSONObject userDegree) {
    }
}
