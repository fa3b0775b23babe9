/*
 * Keeps two maps keyed by sid, one of tokens and one of store times. setServiceToken always writes
 * both together, so each token stays paired with its time. setAuthenInfo clears both maps and
 * refills them through setServiceToken. Token access is synchronized on the account, but the
 * getters for user id, pass token and system flag are not.
 */
package com.xiaomi.youpin.login.entity.account;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A signed-in account: user id, pass token and one service token per sid, each with the time it
 * was stored.
 */
public class LoginMiAccount {
    private String mUserId;
    private String mPassToken;
    private boolean mIsSystemAccount;
    private final Map<String, MiServiceTokenInfo> mServiceTokens = new HashMap<>();
    private final Map<String, Long> mTokenTimes = new HashMap<>();

    public LoginMiAccount() {
    }

    /**
     * Replaces the whole account, dropping the tokens of any earlier sign-in.
     */
    public synchronized void setAuthenInfo(String userId, String passToken, boolean isSystemAccount,
                                           List<MiServiceTokenInfo> serviceTokens) {
        mUserId = userId;
        mPassToken = passToken;
        mIsSystemAccount = isSystemAccount;
        mServiceTokens.clear();
        mTokenTimes.clear();
        if (serviceTokens != null) {
            for (MiServiceTokenInfo tokenInfo : serviceTokens) {
                // Every token in the list gets the current time when it is stored. A later token
                // with a repeated sid replaces the earlier one.
                setServiceToken(tokenInfo);
            }
        }
    }

    /**
     * Stores or replaces the token of tokenInfo.sid; a null token or sid is ignored.
     */
    public synchronized void setServiceToken(MiServiceTokenInfo tokenInfo) {
        if (tokenInfo == null || tokenInfo.sid == null) {
            return;
        }
        mServiceTokens.put(tokenInfo.sid, tokenInfo);
        // The time recorded is when the token was stored here, not when it was issued.
        mTokenTimes.put(tokenInfo.sid, System.currentTimeMillis());
    }

    public String getUserId() {
        return mUserId;
    }

    public String getPassToken() {
        return mPassToken;
    }

    public boolean isSystemAccount() {
        return mIsSystemAccount;
    }

    public synchronized MiServiceTokenInfo getServiceToken(String sid) {
        return mServiceTokens.get(sid);
    }

    public synchronized List<MiServiceTokenInfo> getAllServiceToken() {
        // Returns a copy, so callers can iterate it while tokens change.
        return new ArrayList<>(mServiceTokens.values());
    }

    /**
     * When the token of sid was stored (ms since the epoch), 0 when there is none.
     */
    public synchronized long getTokenTime(String sid) {
        Long time = mTokenTimes.get(sid);
        // Unboxing a missing time directly would throw, so the null case maps to 0.
        return time == null ? 0 : time;
    }
}
