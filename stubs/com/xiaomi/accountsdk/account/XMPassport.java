// Stand-in for the account SDK's XMPassport (com.xiaomi.accountsdk.account): QR sign-in against the
// stand-in account server (PassportServer). That server has no SMS uplink (no phone network reaches
// it): the uplink calls fail with InvalidResponseException.
package com.xiaomi.accountsdk.account;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.QRLoginUrlInfo;
import com.xiaomi.accountsdk.account.exception.InvalidCredentialException;
import com.xiaomi.accountsdk.request.InvalidResponseException;
import com.xiaomi.uplink.data.UpLinkVerifyResult;
import com.xiaomi.uplink.data.UplinkRemoteConfigInfo;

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

    public static UplinkRemoteConfigInfo querySmsGateway(String phone, String region, String sceneId, String clientId,
            String sender) throws InvalidResponseException {
        throw new InvalidResponseException("the stand-in account server has no SMS gateway");
    }

    public static UpLinkVerifyResult verifyMobileOrignal(String ticket, String shortPhone, String imeis, String sid,
            String xDid) throws InvalidResponseException, InvalidCredentialException {
        throw new InvalidResponseException("the stand-in account server receives no uplink SMS");
    }
}
