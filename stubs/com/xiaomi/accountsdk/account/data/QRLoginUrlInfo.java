// Stand-in for the account SDK's QRLoginUrlInfo (com.xiaomi.accountsdk.account.data): a QR sign-in
// session, its login URL and the QR image (an image URL) that encodes it.
package com.xiaomi.accountsdk.account.data;

public class QRLoginUrlInfo {
    public String loginUrl;
    public String qr;
}
