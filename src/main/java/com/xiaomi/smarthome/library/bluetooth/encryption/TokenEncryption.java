/*
 * A single shared instance wraps AESCryptUtils so that callers never see an exception. Both
 * methods take the account id as key material and turn empty input, or any failure, into an empty
 * string.
 */
package com.xiaomi.smarthome.library.bluetooth.encryption;

import android.text.TextUtils;

import com.xiaomi.smarthome.library.bluetooth.utils.AESCryptUtils;
import com.xiaomi.smarthome.library.common.util.StringUtil;

/**
 * Encrypts device secrets for storage under the signed-in account id (AESCryptUtils: AES key from
 * SHA-256 of the id, Base64 text). Empty values, and values that fail to decrypt, give "".
 */
public class TokenEncryption {
    private static final TokenEncryption INSTANCE = new TokenEncryption();

    public static TokenEncryption getInstance() {
        return INSTANCE;
    }

    public String encryptToken(String userId, String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            // A null user id is turned into a non-null string first, so a signed-out caller still
            // gets a result. Decrypting needs the same user id that was used to encrypt.
            return AESCryptUtils.encrypt(StringUtil.getNonNullString(userId), value);
        } catch (Exception e) {
            return "";
        }
    }

    public String decryptToken(String userId, String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return AESCryptUtils.decrypt(StringUtil.getNonNullString(userId), value);
        } catch (Exception e) {
            // A wrong user id or damaged text ends here, giving the same "" as empty input, so
            // callers can't tell the two cases apart.
            return "";
        }
    }
}
