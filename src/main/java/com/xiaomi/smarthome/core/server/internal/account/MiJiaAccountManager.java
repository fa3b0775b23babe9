package com.xiaomi.smarthome.core.server.internal.account;

import com.xiaomi.smarthome.core.entity.account.AccountType;

/**
 * The core's view of the signed-in account's kind. The account store (AccountClientManager) holds
 * Mi accounts only, so cloud calls are always RC4-signed Mi account calls.
 */
public class MiJiaAccountManager {
    private static final MiJiaAccountManager INSTANCE = new MiJiaAccountManager();

    public static MiJiaAccountManager getInstance() {
        return INSTANCE;
    }

    public AccountType getAccountType() {
        return AccountType.MI;
    }
}
