/*
 * Concrete AccountDepApi that forwards every call, with its arguments unchanged, to a manager
 * singleton. All account, service-token, login-state and user-degree operations go to
 * MiJiaAccountManager. The two dirty-flag operations go to UserDegreeManager. The class holds no
 * fields of its own and fetches the singleton through getInstance on each call, so all state lives
 * in those managers. Nothing in this class puts it into AccountDepApi.sInstance; until some code
 * assigns it there, callers keep getting the no-op default.
 */
package com.xiaomi.smarthome.account.impl;

import com.xiaomi.smarthome.account.AccountDepApi;
import com.xiaomi.smarthome.core.entity.account.AccountType;
import com.xiaomi.smarthome.core.server.internal.account.MiJiaAccountManager;
import com.xiaomi.smarthome.core.server.internal.account.UserDegreeManager;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;
import com.xiaomi.youpin.login.entity.account.MiServiceTokenInfo;

import org.json.JSONObject;

public class AccountDepApiImpl extends AccountDepApi {
    @Override
    public AccountType getAccountType() {
        // May return null if the manager has no account type; this class does no checking or
        // defaulting.
        return MiJiaAccountManager.getInstance().getAccountType();
    }

    @Override
    public String getMiId() {
        return MiJiaAccountManager.getInstance().getMiId();
    }

    @Override
    public MiServiceTokenInfo getMiServiceToken(String sid) {
        return MiJiaAccountManager.getInstance().getMiServiceToken(sid);
    }

    @Override
    public void setMiServiceToken(String sid, String key, String value, String token, String security, long tokenTime) {
        // Arguments pass straight through in the same positional order, which corresponds to the
        // base class's key, name, serviceToken, token, security, tokenTime.
        MiJiaAccountManager.getInstance().setMiServiceToken(sid, key, value, token, security, tokenTime);
    }

    @Override
    public void clearMiServiceTokenInSystem(String sid) {
        MiJiaAccountManager.getInstance().clearMiServiceTokenInSystem(sid);
    }

    @Override
    public void clearAllMiServiceTokenInSystem() {
        MiJiaAccountManager.getInstance().clearAllMiServiceTokenInSystem();
    }

    @Override
    public long getTokenTime(String sid) {
        return MiJiaAccountManager.getInstance().getTokenTime(sid);
    }

    @Override
    public LoginMiAccount getMiAccount() {
        return MiJiaAccountManager.getInstance().getMiAccount();
    }

    @Override
    public void setMiAccount(LoginMiAccount miAccount) {
        MiJiaAccountManager.getInstance().setMiAccount(miAccount);
    }

    @Override
    public void clearMiAccount() {
        MiJiaAccountManager.getInstance().clearMiAccount();
    }

    @Override
    public String getMiPassToken() {
        return MiJiaAccountManager.getInstance().getMiPassToken();
    }

    @Override
    public boolean isMiLoggedIn() {
        return MiJiaAccountManager.getInstance().isMiLoggedIn();
    }

    @Override
    public boolean isMiSystemAccount() {
        return MiJiaAccountManager.getInstance().isMiSystemAccount();
    }

    @Override
    public void clearAllAccount() {
        // Any clearing scope depends entirely on MiJiaAccountManager.
        MiJiaAccountManager.getInstance().clearAllAccount();
    }

    @Override
    public void saveAccount() {
        MiJiaAccountManager.getInstance().saveAccount();
    }

    @Override
    public void setUserDegree(JSONObject userDegree) {
        // The degree JSON goes to MiJiaAccountManager, while cleanDirty and isDirty below read and
        // reset state held in UserDegreeManager.
        MiJiaAccountManager.getInstance().setUserDegree(userDegree);
    }

    @Override
    public boolean isDebugUser() {
        return MiJiaAccountManager.getInstance().isDebugUser();
    }

    @Override
    public boolean isGreyUser() {
        return MiJiaAccountManager.getInstance().isGreyUser();
    }

    @Override
    public void cleanDirty() {
        // Unlike every other method here, this one delegates to UserDegreeManager rather than
        // MiJiaAccountManager.
        UserDegreeManager.getInstance().cleanDirty();
    }

    @Override
    public boolean isDirty() {
        return UserDegreeManager.getInstance().isDirty();
    }
}
