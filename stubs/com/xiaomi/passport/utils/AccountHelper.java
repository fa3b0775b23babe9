// Stand-in for the passport library's AccountHelper (com.xiaomi.passport.utils): renews a service
// token by pass token at the stand-in account server (PassportServer).
package com.xiaomi.passport.utils;

import android.content.Context;

import com.xiaomi.accountsdk.account.PassportServer;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.PassTokenLoginParams;

import java.io.IOException;

public class AccountHelper {

    public static AccountInfo getServiceTokenByPassToken(Context context, PassTokenLoginParams params) throws IOException {
        AccountInfo account = PassportServer.renewServiceToken(params.userId, params.passToken);
        account.passToken = params.passToken;
        return account;
    }
}
