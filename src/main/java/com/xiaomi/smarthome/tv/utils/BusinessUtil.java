/*
 * Reads the cloud clock offset stored with one service token of the signed-in account.
 */
package com.xiaomi.smarthome.tv.utils;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.youpin.login.entity.account.MiServiceTokenInfo;

public class BusinessUtil {

    /**
     * The cloud's clock minus this TV's, in ms, as measured when the account's "xiaomiio" token was
     * stored; 0 while no one is signed in.
     */
    public static long getTimediff() {
        MiServiceTokenInfo tokenInfo = SmartHomeClient.getAccountClient().getMiServiceToken("xiaomiio");
        // A positive value means the cloud's clock runs ahead of the TV's.
        return tokenInfo != null ? tokenInfo.timeDiff : 0;
    }
}
