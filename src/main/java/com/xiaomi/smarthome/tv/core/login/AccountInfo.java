/*
 * A plain field holder with no logic: whoever builds it sets the ids and tokens, and readers take
 * them exactly as set.
 */
package com.xiaomi.smarthome.tv.core.login;

/**
 * An account as the QR and pass-token sign-in hand it to ThirdLoginApi: the user, the service token
 * with its security key, and the pass token that renews the service token.
 */
public class AccountInfo {
    public String cUserId;
    public String userId;
    public String security;
    public String serviceToken;
    public String passToken;
}
