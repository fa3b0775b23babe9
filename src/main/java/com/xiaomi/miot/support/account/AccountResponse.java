/*
 * Callback for an account lookup: account info on success, or an error code and message.
 */
package com.xiaomi.miot.support.account;

import com.xiaomi.smarthome.tv.core.login.AccountInfo;

public interface AccountResponse {

    void onSuccess(AccountInfo accountInfo);

    void onFailure(int code, String info);
}
