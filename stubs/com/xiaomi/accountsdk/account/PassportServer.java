// Stand-in for the account server behind the account SDK (XMPassport and passport's AccountHelper).
// It knows one account: the "account" (userId, serviceToken, ssecurity) of the stand-in cloud's
// state file, whose path is the system property "standin.cloud.state" (default
// stubs/standin-cloud-state.json), read anew on each call. It opens QR sign-in sessions valid for
// 5 minutes, and a session is taken as scanned and confirmed by that account's holder; each sign-in
// gets a new pass token, and service tokens are renewed for those pass tokens only. Sessions and
// pass tokens live as long as the process.
package com.xiaomi.accountsdk.account;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.data.QRLoginUrlInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PassportServer {
    public static final String STATE_PROPERTY = "standin.cloud.state";
    private static final long QR_VALID_MS = 5 * 60 * 1000;
    private static final int QR_SIZE = 256;
    private static final Map<String, Long> sSessions = new ConcurrentHashMap<>();
    private static final Map<String, String> sPassTokens = new ConcurrentHashMap<>();

    public static QRLoginUrlInfo openQrSession(String sid) throws IOException {
        QRLoginUrlInfo info = new QRLoginUrlInfo();
        info.loginUrl = "standin-passport://qr-login?sid=" + sid + "&session=" + UUID.randomUUID();
        info.qr = qrImage(info.loginUrl);
        sSessions.put(info.loginUrl, System.currentTimeMillis() + QR_VALID_MS);
        return info;
    }

    /**
     * Signs in the account of the session, once; an unknown, used or expired session throws.
     */
    public static AccountInfo signInQrSession(QRLoginUrlInfo info) throws IOException {
        Long validUntil = info == null ? null : sSessions.remove(info.loginUrl);
        if (validUntil == null || validUntil < System.currentTimeMillis()) {
            throw new IOException("QR sign-in session unknown or expired");
        }
        AccountInfo account = readAccount();
        account.passToken = UUID.randomUUID().toString().replace("-", "");
        sPassTokens.put(account.passToken, account.userId);
        return account;
    }

    /**
     * The account's current service token for a pass token this server gave userId; otherwise
     * throws.
     */
    public static AccountInfo renewServiceToken(String userId, String passToken) throws IOException {
        if (passToken == null || userId == null || !userId.equals(sPassTokens.get(passToken))) {
            throw new IOException("invalid pass token");
        }
        AccountInfo account = readAccount();
        if (!userId.equals(account.userId)) {
            throw new IOException("unknown account");
        }
        return account;
    }

    private static AccountInfo readAccount() throws IOException {
        String path = System.getProperty(STATE_PROPERTY, "stubs/standin-cloud-state.json");
        try {
            JSONObject state = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            JSONObject json = state.getJSONObject("account");
            AccountInfo account = new AccountInfo();
            account.userId = json.getString("userId");
            account.serviceToken = json.getString("serviceToken");
            account.security = json.getString("ssecurity");
            return account;
        } catch (JSONException e) {
            throw new IOException("no account in " + path, e);
        }
    }

    /**
     * The QR code of text as a PNG data URL.
     */
    private static String qrImage(String text) throws IOException {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < QR_SIZE; x++) {
            for (int y = 0; y < QR_SIZE; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }
}
