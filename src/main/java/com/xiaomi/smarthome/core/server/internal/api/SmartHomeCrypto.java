/*
 * Static helpers that a caller chains for each request. nonce takes the account's time difference
 * and signedNonce derives the key from ssecurity. Every other parameter is then encrypted,
 * signature runs over those encrypted values, and decrypt opens the answer with the same signed
 * nonce. All inputs and outputs are Base64 without line breaks, and a missing JCA algorithm
 * surfaces as an IllegalStateException.
 */
package com.xiaomi.smarthome.core.server.internal.api;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cloud request crypto of the RC4 pipeline, shared with the stand-in cloud.
 * <p>
 * A request carries the cookies {@code userId} and {@code serviceToken}, and the parameters
 * {@code _nonce} (8 random bytes and the minute of the server's clock, Base64), {@code signature}
 * and each other parameter's value RC4-encrypted. The key is the signed nonce:
 * SHA-256(ssecurity bytes + nonce bytes). The signature is HMAC-SHA256 under that key of
 * "METHOD&amp;path&amp;k=v&amp;..." over the encrypted parameters sorted by name. The response
 * body is the JSON envelope RC4-encrypted under the same key.
 */
public final class SmartHomeCrypto {
    public static final String PARAM_NONCE = "_nonce";
    public static final String PARAM_SIGNATURE = "signature";
    private static final SecureRandom RANDOM = new SecureRandom();

    private SmartHomeCrypto() {
    }

    /** A fresh nonce; timeDiff is the server clock minus the local clock, in milliseconds. */
    public static String nonce(long timeDiff) {
        byte[] random = new byte[8];
        RANDOM.nextBytes(random);
        // Minutes since the epoch on the server's clock. For example, a local time of 170000 ms
        // with timeDiff -50000 gives 120000 ms, which is minute 2.
        int minute = (int) ((System.currentTimeMillis() + timeDiff) / 60000L);
        // The 8 random bytes followed by the big-endian minute fill exactly 12 bytes.
        return encode(ByteBuffer.allocate(12).put(random).putInt(minute).array());
    }

    /** The minute of the server's clock a nonce was made in. */
    public static long nonceMinute(String nonce) {
        byte[] bytes = decode(nonce);
        // Any decoded length other than 12 returns -1. Text that is not Base64 makes decode throw
        // an IllegalArgumentException.
        return bytes.length == 12 ? ByteBuffer.wrap(bytes, 8, 4).getInt() : -1;
    }

    public static String signedNonce(String ssecurity, String nonce) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            // Both inputs are Base64-decoded first, so the hash runs over raw bytes and ssecurity
            // must be Base64 text.
            sha.update(decode(ssecurity));
            sha.update(decode(nonce));
            return encode(sha.digest());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String signedNonce, String plain) {
        // RC4 is symmetric, so encrypt and decrypt share rc4 and differ only in the UTF-8 and
        // Base64 steps around it.
        return encode(rc4(signedNonce, plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String signedNonce, String encrypted) {
        return new String(rc4(signedNonce, decode(encrypted)), StandardCharsets.UTF_8);
    }

    public static String signature(String method, String path, Map<String, String> encryptedParams, String signedNonce) {
        // The method is uppercased, e.g. post becomes POST; the path goes in as given.
        StringBuilder sb = new StringBuilder(method.toUpperCase()).append('&').append(path);
        // TreeMap sorts keys in String order, and signature is skipped, so passing a map that is
        // already signed gives the same result. For example, {b=2, _nonce=n, a=1} on POST /p signs
        // POST&/p&_nonce=n&a=1&b=2.
        for (Map.Entry<String, String> e : new TreeMap<>(encryptedParams).entrySet()) {
            if (!PARAM_SIGNATURE.equals(e.getKey())) {
                sb.append('&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(decode(signedNonce), "HmacSHA256"));
            return encode(mac.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] rc4(String signedNonce, byte[] data) {
        try {
            // ENCRYPT_MODE serves both directions, because RC4 XORs the data with the key stream.
            Cipher cipher = Cipher.getInstance("ARCFOUR");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(decode(signedNonce), "ARCFOUR"));
            // the first 1024 bytes of the key stream are weak and dropped
            cipher.update(new byte[1024]);
            // Each call builds a new cipher, so every message starts at the same key-stream
            // position after the dropped bytes.
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(byte[] bytes) {
        // NO_WRAP keeps the output on one line, so it can sit in a query parameter or a cookie.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    private static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
