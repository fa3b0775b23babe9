/*
 * No-op implementation that AccountDepApi installs as its initial instance. Every query reports an
 * empty, logged-out state: null account, token and type, false flags, zero token time. Every
 * setter and clearer returns without storing anything, so values written through this
 * implementation cannot be read back.
 */
package com.xiaomi.smarthome.account;

import com.xiaomi.smarthome.core.entity.account.AccountType;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;
import com.xiaomi.youpin.login.entity.account.MiServiceTokenInfo;

import org.json.JSONObject;

public class AccountDepApiDefaultImpl extends AccountDepApi {
    @Override
    public AccountType getAccountType() {
        return null;
    }

    @Override
    public String getMiId() {
        // Returns the string "0" rather than null, so callers that read the id get a non-null
        // value even when nobody is logged in.
        return "0";
    }

    @Override
    public MiServiceTokenInfo getMiServiceToken(String sid) {
        return null;
    }

    @Override
    public void setMiServiceToken(String sid, String key, String value, String token, String security, long tokenTime) {

    }

    @Override
    public void clearMiServiceTokenInSystem(String sid) {

    }

    @Override
    public void clearAllMiServiceTokenInSystem() {

    }

    @Override
    public long getTokenTime(String sid) {
        // Zero is the result for every sid, because this implementation records no token times.
        return 0;
    }

    @Override
    public LoginMiAccount getMiAccount() {
        return null;
    }

    @Override
    public void setMiAccount(LoginMiAccount miAccount) {

    }

    @Override
    public void clearMiAccount() {

    }

    @Override
    public String getMiPassToken() {
        return null;
    }

    @Override
    public boolean isMiLoggedIn() {
        // Always false, which matches getMiAccount returning null and getMiPassToken returning
        // null above.
        return false;
    }

    @Override
    public boolean isMiSystemAccount() {
        return false;
    }

    @Override
    public void clearAllAccount() {

    }

    @Override
    public void saveAccount() {

    }

    @Override
    public void setUserDegree(JSONObject userDegree) {

    }

    @Override
    public boolean isDebugUser() {
        return false;
    }

    @Override
    public boolean isGreyUser() {
        return false;
    }

    @Override
    public void cleanDirty() {

    }

    @Override
    public boolean isDirty() {
        return false;
    }
}
