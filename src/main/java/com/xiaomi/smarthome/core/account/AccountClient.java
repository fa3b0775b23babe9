/*
 * Adapts the account API onto the AccountClientManager singleton, reading the current
 * LoginMiAccount for pass tokens, service tokens and the system-account flag. When no account is
 * held, the getters fall back to an empty list, an empty string, null or false rather than
 * throwing. Writes go to the manager and are followed by saveAccount where the code persists them.
 * Replacing the whole account, or storing an "xiaomiio" service token, also resets shared network
 * state such as the Rc4 API's initialized flag and the cached user agent, and setMiAccount
 * additionally resets the OAuth and router APIs and clears the device manager.
 */
package com.xiaomi.smarthome.core.account;

import android.text.TextUtils;

import com.xiaomi.smarthome.api.IAccountClientApi;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.internal.api.RouterApi;
import com.xiaomi.smarthome.core.server.internal.api.SmartHomeOAuthHttpsApi;
import com.xiaomi.smarthome.core.server.internal.api.SmartHomeRc4Api;
import com.xiaomi.smarthome.core.server.internal.util.UserAgentUtil;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.ErrorCode;
import com.xiaomi.youpin.login.entity.account.AccountUtil;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;
import com.xiaomi.youpin.login.entity.account.MiServiceTokenInfo;

import java.util.ArrayList;
import java.util.List;

public class AccountClient implements IAccountClientApi {
    private AccountClientManager mAccountManager;

    public AccountClient() {
        mAccountManager = AccountClientManager.getInstance();
    }

    @Override
    public void clearAllAccount() {
        mAccountManager.clearAllAccount();
    }

    @Override
    public void clearAllMiServiceTokenInSystem() {

    }

    @Override
    public void clearMiAccount() {
        mAccountManager.clearAllAccount();
        // Drops the Rc4 API's initialized flag and the cached user agent so neither is kept after
        // the account behind them is cleared.
        SmartHomeRc4Api.getInstance().setInitialized(false);
        UserAgentUtil.clear();
    }

    @Override
    public void clearMiServiceTokenInSystem(String sid) {

    }

    @Override
    public List<MiServiceTokenInfo> getAllMiServiceToken() {
        // The empty list is returned only when no account is held; otherwise the account's own
        // token list is returned.
        List<MiServiceTokenInfo> resultList = new ArrayList<MiServiceTokenInfo>();
        LoginMiAccount loginMiAccount = mAccountManager.getMiAccount();
        if (loginMiAccount != null) {
            return loginMiAccount.getAllServiceToken();
        } else {
            return resultList;
        }
    }

    @Override
    public LoginMiAccount getMiAccount() {
        return mAccountManager.getMiAccount();
    }

    @Override
    public String getMiId() {
        return mAccountManager.getMiId();
    }

    @Override
    public String getMiPassToken() {
        LoginMiAccount loginMiAccount = mAccountManager.getMiAccount();
        if (loginMiAccount != null) {
            return loginMiAccount.getPassToken();
        } else {
            // Logged-out callers get an empty string, not null, so they can test with
            // TextUtils.isEmpty.
            return "";
        }
    }

    @Override
    public MiServiceTokenInfo getMiServiceToken(String sid) {
        // A null or empty sid returns null before the account is even looked up.
        if (TextUtils.isEmpty(sid)) {
            return null;
        }
        LoginMiAccount loginMiAccount = mAccountManager.getMiAccount();
        if (loginMiAccount != null) {
            return loginMiAccount.getServiceToken(sid);
        } else {
            return null;
        }
    }

    @Override
    public boolean isLoggedIn() {
        return mAccountManager.isLoggedIn();
    }

    @Override
    public boolean isMiSystemAccount() {
        LoginMiAccount loginMiAccount = mAccountManager.getMiAccount();
        if (loginMiAccount != null) {
            return loginMiAccount.isSystemAccount();
        } else {
            return false;
        }
    }

    @Override
    public void saveAccount() {
        mAccountManager.saveAccount();
    }

    @Override
    public void setMiAccount(LoginMiAccount account) {
        // Clearing first means no token of the previous account survives into the new one; the new
        // account is then set and saved before the shared network state is reset.
        mAccountManager.clearAllAccount();
        mAccountManager.setMiAccount(account);
        mAccountManager.saveAccount();
        SmartHomeRc4Api.getInstance().setInitialized(false);
        SmartHomeOAuthHttpsApi.getInstance().setInitialized(false);
        RouterApi.getInstance().setInitialized(false);
        UserAgentUtil.clear();
        SmartHomeClient.getDeviceManager().clear();
    }

    @Override
    public void setMiServiceToken(String sid, String serviceToken,
                                  String cUserId, String ssecurity, String domain, long timeDiff) {
        mAccountManager.setMiServiceToken(sid, serviceToken, cUserId, ssecurity, domain, timeDiff);
    }

    public void setMiServiceTokenTmp(MiServiceTokenInfo serviceTokenInfo, AsyncCallback<Void, com.xiaomi.smarthome.frame.Error> callback) {
        // Invalid token info fails the callback with the INVALID code and leaves the stored
        // account untouched.
        if (!AccountUtil.validateMiServiceTokenInfo(serviceTokenInfo)) {
            if (callback != null) {
                callback.sendFailureMessage(new com.xiaomi.smarthome.frame.Error(ErrorCode.INVALID.getCode(), ""));
            }
            return;
        }
        AccountClientManager.getInstance().setMiServiceToken(serviceTokenInfo.sid, serviceTokenInfo.serviceToken,
                serviceTokenInfo.cUserId, serviceTokenInfo.ssecurity, serviceTokenInfo.domain, serviceTokenInfo.timeDiff);
        // Persisted straight away so the new token is saved before any reset or callback runs.
        AccountClientManager.getInstance().saveAccount();
        // Only the sid "xiaomiio", compared ignoring case (so "XiaoMiIO" also matches), resets the
        // Rc4 API and user agent; any other sid is just stored and saved.
        if (serviceTokenInfo.sid.equalsIgnoreCase("xiaomiio")) {
            SmartHomeRc4Api.getInstance().setInitialized(false);
            UserAgentUtil.clear();
        }
        if (callback != null) {
            // Success carries a null payload because the result type is Void.
            callback.sendSuccessMessage(null);
        }
    }
}
