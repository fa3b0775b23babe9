/*
 * A singleton facade. Account reads and writes go to AccountClientManager and degree flags to
 * UserDegreeManager. Null guards make a missing account yield null, 0, an empty string or false
 * instead of throwing. getAccountType always answers MI, and the two system-token clear methods do
 * nothing. clearAllAccount resets both stores, while clearMiAccount resets only the account store.
 */
package com.xiaomi.smarthome.core.server.internal.account;

import com.xiaomi.smarthome.core.account.AccountClientManager;
import com.xiaomi.smarthome.core.entity.account.AccountType;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;
import com.xiaomi.youpin.login.entity.account.MiServiceTokenInfo;

import org.json.JSONObject;

/**
 * The core's account manager: the signed-in account and its tokens live in AccountClientManager,
 * the user's degree (debug/grey user) in UserDegreeManager. The account store holds Mi accounts
 * only, so cloud calls are always RC4-signed Mi account calls.
 */
public class MiJiaAccountManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final MiJiaAccountManager INSTANCE = new MiJiaAccountManager();

    public static MiJiaAccountManager getInstance() {
        return INSTANCE;
    }

    public AccountType getAccountType() {
        return AccountType.MI;
    }

    public String getMiId() {
        return AccountClientManager.getInstance().getMiId();
    }

    public MiServiceTokenInfo getMiServiceToken(String sid) {
        LoginMiAccount account = AccountClientManager.getInstance().getMiAccount();
        // If either the account or sid is null, the answer is null without asking the account.
        return account == null || sid == null ? null : account.getServiceToken(sid);
    }

    public void setMiServiceToken(String sid, String serviceToken, String cUserId, String ssecurity, String domain, long timeDiff) {
        AccountClientManager.getInstance().setMiServiceToken(sid, serviceToken, cUserId, ssecurity, domain, timeDiff);
    }

    /** Tokens of the system's account manager are not kept by this program, as in AccountClient. */
    public void clearMiServiceTokenInSystem(String sid) {
    }

    public void clearAllMiServiceTokenInSystem() {
    }

    public long getTokenTime(String sid) {
        LoginMiAccount account = AccountClientManager.getInstance().getMiAccount();
        // Returns 0 when signed out, otherwise whatever time the account recorded for that sid.
        return account == null ? 0 : account.getTokenTime(sid);
    }

    public LoginMiAccount getMiAccount() {
        return AccountClientManager.getInstance().getMiAccount();
    }

    public void setMiAccount(LoginMiAccount account) {
        AccountClientManager.getInstance().setMiAccount(account);
    }

    public void clearMiAccount() {
        // Leaves the user degree untouched, unlike clearAllAccount.
        AccountClientManager.getInstance().clearAllAccount();
    }

    public String getMiPassToken() {
        LoginMiAccount account = AccountClientManager.getInstance().getMiAccount();
        // Gives an empty string, not null, when signed out.
        return account == null ? "" : account.getPassToken();
    }

    public boolean isMiLoggedIn() {
        return AccountClientManager.getInstance().isLoggedIn();
    }

    public boolean isMiSystemAccount() {
        LoginMiAccount account = AccountClientManager.getInstance().getMiAccount();
        return account != null && account.isSystemAccount();
    }

    public void clearAllAccount() {
        AccountClientManager.getInstance().clearAllAccount();
        // Passing null stores an empty degree, and marks it dirty if the previous degree was not
        // empty.
        UserDegreeManager.getInstance().setUserDegree(null);
    }

    public void saveAccount() {
        AccountClientManager.getInstance().saveAccount();
    }

    public void setUserDegree(JSONObject userDegree) {
        UserDegreeManager.getInstance().setUserDegree(userDegree);
    }

    public boolean isDebugUser() {
        // An absent key reads as false through optBoolean, so a fresh or cleared degree makes the
        // user neither debug nor grey.
        return UserDegreeManager.getInstance().getUserDegree().optBoolean(UserDegreeManager.KEY_DEBUG);
    }

    public boolean isGreyUser() {
        return UserDegreeManager.getInstance().getUserDegree().optBoolean(UserDegreeManager.KEY_GREY);
    }
}
