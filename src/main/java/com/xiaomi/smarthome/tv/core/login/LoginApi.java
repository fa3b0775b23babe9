/*
 * Reads the TV's system account and its auth token through Android's AccountManager, and turns
 * them into a LoginMiAccount that is passed to the inherited onLoginSuccess. startLogin and
 * refreshServiceToken both post to the shared work handler and both build the account through
 * readSystemAccount, so the blocking token fetch runs on that handler's thread rather than the
 * caller's. refreshServiceToken first invalidates the cached token so AccountManager has to fetch
 * a fresh one. It then either patches the stored account's service token for the same user or
 * signs in anew for a different one. Logout only touches the app's own sign-in state.
 */
package com.xiaomi.smarthome.tv.core.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.login.AbstractLoginApi;
import com.xiaomi.smarthome.core.login.LoginConstant;
import com.xiaomi.smarthome.core.login.callback.BaseLoginCallback;
import com.xiaomi.smarthome.core.login.callback.BaseLogoutCallback;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.framework.redpoint.ServerTimerManager;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;
import com.xiaomi.youpin.login.entity.account.MiServiceTokenInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in with the TV's system account: the account of type "com.xiaomi" in Android's
 * AccountManager, named by its user id, whose auth token for the "xiaomiio" service is
 * "serviceToken,ssecurity". Results are reported on the work handler's thread.
 */
public class LoginApi extends AbstractLoginApi {
    private static final String TAG = "LoginApi";
    public static final String ACCOUNT_TYPE = "com.xiaomi";
    private static final String SID = "xiaomiio";
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile LoginApi sInstance;

    private LoginApi() {
    }

    public static LoginApi getInstance() {
        if (sInstance == null) {
            synchronized (LoginApi.class) {
                // Checked again under the lock: two threads may both have seen null at the outer
                // check, and only the first to enter creates the instance.
                if (sInstance == null) {
                    sInstance = new LoginApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * The account signed in on the TV, null when there is none.
     */
    public static Account getSystemAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        // With several accounts of this type, the first one AccountManager returns is taken; an
        // empty array gives null.
        return accounts.length > 0 ? accounts[0] : null;
    }

    /**
     * Signs the app in with the TV's account and its current token; activity may be null.
     */
    public void startLogin(Activity activity, final BaseLoginCallback callback) {
        // Posted because readSystemAccount calls blockingGetAuthToken, which AccountManager does
        // not allow on the main thread.
        ThreadUtil.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                LoginMiAccount account = readSystemAccount();
                // A missing account, token or server time all end here with code -1; callback must
                // not be null on this path.
                if (account == null) {
                    callback.onLoginFail(-1, "no system account token");
                    return;
                }
                // The inherited onLoginSuccess is called before callback, so whatever it records
                // is already in place when the callback runs.
                onLoginSuccess(account);
                callback.onLoginSuccess(account);
            }
        });
    }

    /**
     * Drops the token the app holds from the system's cache and asks the TV's account for a new
     * one, which replaces the "xiaomiio" token of the signed-in account.
     */
    public void refreshServiceToken(final BaseLoginCallback callback) {
        ThreadUtil.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                // The cached token is rebuilt as "serviceToken,ssecurity", the same form
                // readSystemAccount splits, because invalidateAuthToken only drops a cache entry
                // equal to that string; without this step blockingGetAuthToken would hand back the
                // same old token.
                MiServiceTokenInfo old = SmartHomeClient.getAccountClient().getMiServiceToken(SID);
                if (old != null) {
                    AccountManager.get(SmartHomeClient.getAppContext()).invalidateAuthToken(ACCOUNT_TYPE,
                            old.serviceToken + "," + old.ssecurity);
                }
                LoginMiAccount account = readSystemAccount();
                if (account == null) {
                    if (callback != null) {
                        callback.onLoginFail(-1, "no system account token");
                    }
                    return;
                }
                // Same user: only the SID service token is replaced in the stored account and
                // saved, keeping the rest of it. A different user, or no stored account, goes
                // through a full sign-in instead.
                LoginMiAccount current = SmartHomeClient.getAccountClient().getMiAccount();
                if (current != null && TextUtils.equals(current.getUserId(), account.getUserId())) {
                    current.setServiceToken(account.getServiceToken(SID));
                    SmartHomeClient.getAccountClient().saveAccount();
                } else {
                    onLoginSuccess(account);
                }
                // callback is optional here, so a refresh can run without anyone listening.
                if (callback != null) {
                    callback.onLoginSuccess(account);
                }
            }
        });
    }

    /**
     * Signs the app out; the TV's account stays.
     */
    public void startLogout(BaseLogoutCallback callback) {
        // No AccountManager call is made, so this needs no work-handler post.
        onLogoutSuccess(callback);
    }

    /**
     * The TV's account with its "xiaomiio" token, or null without an account, a token or the
     * cloud's clock. Blocks.
     */
    private LoginMiAccount readSystemAccount() {
        Context context = SmartHomeClient.getAppContext();
        Account account = getSystemAccount(context);
        if (account == null) {
            return null;
        }
        String token;
        try {
            // With notifyAuthFailure true, AccountManager posts its own notification when the
            // account needs user action and no token comes back; that case, like an exception,
            // yields null below.
            token = AccountManager.get(context).blockingGetAuthToken(account, SID, true);
        } catch (Exception e) {
            // Any failure of the fetch (cancelled, I/O, authenticator error) is logged and treated
            // like having no token.
            Log.e(TAG, "blockingGetAuthToken", e);
            return null;
        }
        // The token needs a comma after at least one character. For "abc,xyz" the comma is at 3,
        // giving serviceToken "abc" and ssecurity "xyz". A token with no comma (-1) or one
        // starting with a comma (0) is rejected, while an empty part after the comma is accepted.
        int comma = token == null ? -1 : token.indexOf(',');
        if (comma <= 0) {
            return null;
        }
        // The server time goes into timeDiff, so when getServerTimeSync reports it as not valid
        // (second false) no account is built at all.
        Pair<Long, Boolean> time = ServerTimerManager.getServerTimeSync();
        if (!time.second) {
            return null;
        }
        MiServiceTokenInfo tokenInfo = new MiServiceTokenInfo();
        tokenInfo.sid = SID;
        tokenInfo.cUserId = "";
        tokenInfo.domain = LoginConstant.getDomainBySid(SID);
        tokenInfo.serviceToken = token.substring(0, comma);
        tokenInfo.ssecurity = token.substring(comma + 1);
        tokenInfo.timeDiff = time.first;
        List<MiServiceTokenInfo> tokens = new ArrayList<>();
        tokens.add(tokenInfo);
        LoginMiAccount miAccount = new LoginMiAccount();
        // The user id is the AccountManager account's name, which is what
        // LoginUtils.syncSystemAccount compares with miId; the token list holds only the one SID
        // token.
        miAccount.setAuthenInfo(account.name, null, true, tokens);
        return miAccount;
    }
}
