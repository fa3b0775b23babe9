/*
 * A plain mutable holder with public fields and no checks. A new instance has null strings and
 * timeDiff 0.
 */
package com.xiaomi.youpin.login.entity.account;

/**
 * Service token of one service id (sid) of a signed-in account. timeDiff is the server's clock
 * minus the local clock. Usable only when AccountUtil.validateMiServiceTokenInfo says so.
 */
public class MiServiceTokenInfo {
    public String sid;
    public String serviceToken;
    public String ssecurity;
    public String cUserId;
    public String domain;
    public long timeDiff;

    public MiServiceTokenInfo() {
    }
}
