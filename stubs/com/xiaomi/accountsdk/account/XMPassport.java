// Stand-in for the account SDK's XMPassport (com.xiaomi.accountsdk.account): QR sign-in against the
// stand-in account server (PassportServer).
package com.xiaomi.accountsdk.account;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.QRLoginUrlInfo;

import java.io.IOException;

public class XMPassport {

    /**
     * A new QR sign-in session for service sid; callback is not used by the stand-in.
     */
    public static QRLoginUrlInfo getQRLoginUrl(String sid, String callback) throws IOException {
        return PassportServer.openQrSession(sid);
    }

    /**
     * Waits for the session's QR code to be scanned and confirmed, and answers the signed-in
     * account.
     */
    public static AccountInfo loginByLongPolling(QRLoginUrlInfo info) throws IOException {
        return PassportServer.signInQrSession(info);
    }
}
