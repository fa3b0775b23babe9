// Stand-in for the account SDK's AccountInfo (com.xiaomi.accountsdk.account.data): a signed-in
// account as the account server answers it.
package com.xiaomi.accountsdk.account.data;

public class AccountInfo {
    public String userId;
    public String serviceToken;
    public String security;
    public String passToken;
}
