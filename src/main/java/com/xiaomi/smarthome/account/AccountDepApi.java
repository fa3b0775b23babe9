/*
 * Abstract account facade whose single active implementation is held in the static field sInstance
 * and handed out by getInstance. Callers reach every account, service-token, user-degree and
 * dirty-flag operation through that instance. Because the field is public, any code can replace
 * the implementation at runtime.
 */
package com.xiaomi.smarthome.account;

import com.xiaomi.smarthome.core.entity.account.AccountType;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;
import com.xiaomi.youpin.login.entity.account.MiServiceTokenInfo;

import org.json.JSONObject;

/**
 * 该类抽象出login所提供的接口
 */
public abstract class AccountDepApi {
    /**
     * Starts as the no-op default, so getInstance never returns null unless something assigns null
     * here; volatile makes a replacement written by one thread visible to readers on other
     * threads.
     */
    public static volatile AccountDepApi sInstance = new AccountDepApiDefaultImpl();

    public static AccountDepApi getInstance() {
        return sInstance;
    }

    public abstract AccountType getAccountType();

    public abstract String getMiId();

    public abstract MiServiceTokenInfo getMiServiceToken(String sid);

    /**
     * Subclasses in this document name these parameters sid, key and value instead, but the order
     * is positional, so callers must follow this order.
     */
    public abstract void setMiServiceToken(String key, String name, String serviceToken, String token, String security, long tokenTime);

    public abstract void clearMiServiceTokenInSystem(String key);

    public abstract void clearAllMiServiceTokenInSystem();

    public abstract long getTokenTime(String sid);

    public abstract LoginMiAccount getMiAccount();

    public abstract void setMiAccount(LoginMiAccount account);

    public abstract void clearMiAccount();

    public abstract String getMiPassToken();

    public abstract boolean isMiLoggedIn();

    public abstract boolean isMiSystemAccount();

    public abstract void clearAllAccount();

    public abstract void saveAccount();

    public abstract void setUserDegree(JSONObject userDegree);

    public abstract boolean isDebugUser();

    public abstract boolean isGreyUser();

    public abstract void cleanDirty();

    public abstract boolean isDirty();
}
