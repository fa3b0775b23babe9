/*
 * Wraps AES/CBC encryption for two uses: Base64 encrypt/decrypt keyed by the SHA-256 digest of a
 * password, and hex-encoded one-way helpers keyed by 16 characters of a SHA-256 hex string. The
 * public methods derive a SecretKeySpec, then hand it to the private Cipher helpers with the same
 * fixed IV each time. Output from encrypt(String, String) feeds decrypt(String, String) only when
 * both use the same key string. The hex helpers swallow every exception and return an empty
 * string, while the Base64 pair lets exceptions reach the caller.
 */
package com.xiaomi.smarthome.library.bluetooth.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.xiaomi.smarthome.library.common.util.ByteUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密
 */
public final class AESCryptUtils {

    private static final String TAG = "AESCrypt";
    private final static String HASH_ALGORITHM = "SHA-256";
    private final static String AES_MODE = "AES/CBC/PKCS7Padding";
    private final static String CHARSET = "UTF-8";

    /**
     * Shared by both Base64 methods, so decrypt only reverses encrypt when both use this same
     * 16-byte IV.
     */
    private final static byte[] ivBytes = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

    /**
     * Computed once at class load from the hash helper below, then cut to 16 characters; as 16
     * ASCII bytes it makes a 128-bit AES key for getAESEncryptMacDid.
     */
    private static final String ENCRYPT_KEY = getHashStrBySHA256("miotsdk").substring(0, 16);

    /**
     * 加密
     */

    public static String encrypt(final String key, final String cleartext)
            throws Exception {
        // The SHA-256 digest gives 32 key bytes, so this path uses AES-256. For example, a 5-byte
        // cleartext pads to one 16-byte block, which Base64 turns into 24 characters.
        final SecretKeySpec skey = generateKey(key);
        final byte[] rawBytes = encrypt(skey, ivBytes, cleartext.getBytes(CHARSET));
        return Base64.encodeToString(rawBytes, Base64.NO_WRAP);
    }

    /**
     * 解密
     */

    public static String decrypt(final String key, final String encrypted)
            throws Exception {
        final SecretKeySpec skey = generateKey(key);
        // NO_WRAP matches the encoding in encrypt; input that is not valid Base64, or whose length
        // is not a whole number of blocks, makes this method throw.
        final byte[] enc = Base64.decode(encrypted, Base64.NO_WRAP);
        final byte[] result = decrypt(skey, ivBytes, enc);
        return new String(result, CHARSET);
    }

    private static SecretKeySpec generateKey(final String password) throws Exception {
         final MessageDigest digest = MessageDigest.getInstance(HASH_ALGORITHM);
        byte[] bytes = password.getBytes(CHARSET);
        digest.update(bytes, 0, bytes.length);
        // The digest is always 32 bytes, whatever the password length, so any non-null password
        // yields a valid AES key.
        byte[] key = digest.digest();
        final SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        return secretKeySpec;
    }

    private static byte[] encrypt(final SecretKeySpec skey, final byte[] iv, final byte[] clear)
            throws Exception {
        final Cipher cipher = Cipher.getInstance(AES_MODE);
        final IvParameterSpec ips = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, skey, ips);
        byte[] encrypted = cipher.doFinal(clear);
        return encrypted;
    }

    private static byte[] decrypt(final SecretKeySpec skey, final byte[] iv, final byte[] encrypted)
            throws Exception {
        final Cipher cipher = Cipher.getInstance(AES_MODE);
        final IvParameterSpec ips = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, skey, ips);
        return cipher.doFinal(encrypted);
    }
    /**
     * 对Mac地址进行加密
     * @param macDid 用户Mac地址
     * @return 加密后的十六进制字符串
     */
    public static String getAESEncryptMacDid(String macDid){
        // Null or empty input returns "" without touching the cipher.
        if (TextUtils.isEmpty(macDid)) {
            return "";
        }
        byte[] encriptMacLog = null;
        try {
            IvParameterSpec iv = new IvParameterSpec(new byte[16]);
            SecretKeySpec skeySpec = new SecretKeySpec(ENCRYPT_KEY.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            // A 17-character MAC such as "AA:BB:CC:DD:EE:FF" pads to 32 bytes of ciphertext.
            encriptMacLog = cipher.doFinal(macDid.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //成功加密后返回格式化的加密后的mac地址
        if (encriptMacLog != null) {
            return ByteUtils.toHexString(encriptMacLog);
        }
        return "";
    }

    /**
     * 对传入的字符串进行加密，以目标字符串为密钥
     * @param originStr 要加密的字符串
     * @param targetStr 密钥
     * @return 加密后的字符串
     */
    public static String getAESEncryptString(String originStr, String targetStr){
        if (TextUtils.isEmpty(originStr) || TextUtils.isEmpty(targetStr)) {
            return "";
        }
        byte[] encryptMacLog = null;
        try {
            IvParameterSpec iv = new IvParameterSpec(new byte[16]);
            // If targetStr is "0" or "null", the hash helper returns "", substring throws, and the
            // catch below turns the result into "".
            String ENCRYPT_KEY =  getHashStrBySHA256(targetStr).substring(0, 16);
            SecretKeySpec skeySpec = new SecretKeySpec(ENCRYPT_KEY.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            encryptMacLog = cipher.doFinal(originStr.getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (encryptMacLog != null) {
            return ByteUtils.toHexString(encryptMacLog);
        }
        return "";
    }

    /**
     * 计算SHA-256哈希的十六进制串（去掉首尾各两个字符）
     * @param value 需要计算哈希的值
     * @return 哈希串，值为空、"0"或"null"时返回空串
     */
    public static String getHashStrBySHA256(Object value) {
        boolean isNull = false;
        String str = String.valueOf(value);
        // String.valueOf turns a null argument into "null", so null, "", "0" and "null" all leave
        // isNull false and return "".
        if (!TextUtils.isEmpty(str) && !TextUtils.equals(str, "0") && !TextUtils.equals(str, "null")) {
            isNull = true;
        }
        if (isNull) {
            byte[] result = new byte[0];
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                // getBytes() here uses the platform default charset, not the UTF-8 that the cipher
                // methods use.
                result = messageDigest.digest(str.getBytes());
                String resultStr = ByteUtils.toHexString(result);
                // Drops two characters from each end, so the 16-character key prefix taken
                // elsewhere is characters 2 to 17 of the full hex digest.
                return resultStr.substring(2, resultStr.length() - 2);
            } catch (NoSuchAlgorithmException e) {
            }
        }
        return "";
    }
}
