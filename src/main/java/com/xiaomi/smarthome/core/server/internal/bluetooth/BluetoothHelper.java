/*
 * Static helpers for the BLE core: a 12-byte MD5 slice, random 12-byte tokens, and product-id and
 * bind-style lookups through the cache and the core provider. It also has wrappers that pass a
 * device's cached getPropSMac value into BLECipher mixing.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth;

import android.text.TextUtils;

import com.xiaomi.smarthome.core.server.internal.bluetooth.model.BluetoothCache;
import com.xiaomi.smarthome.device.bluetooth.security.BLECipher;
import com.xiaomi.smarthome.library.common.util.ByteUtils;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

public class BluetoothHelper {
    private static final SecureRandom sTokenRandom = new SecureRandom();
    /**
     * Returns the middle 12 bytes of the digest. For MD5's 16 bytes, length/2 is 8, so the copy
     * covers indices 2 through 13. Returns null if MD5 is unavailable, and an empty array for a
     * digest shorter than 12 bytes.
     */
    public static byte[] MD5_12(String str) {
        MessageDigest instance;
        try {
            instance = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        instance.update(str.getBytes(), 0, str.length());
        byte[] digest = instance.digest();
        int length = digest.length;
        return length >= 12 ? Arrays.copyOfRange(digest, (length / 2) - 6, (length / 2) + 6) : ByteUtils.EMPTY_BYTES;
    }

    public static byte[] generateToken() {
        byte[] token = new byte[12];
        // Each token is 12 bytes drawn from one shared SecureRandom.
        sTokenRandom.nextBytes(token);
        return token;
    }

    /**
     * Maps the product id to a model through the provider, then reuses the model-string overload.
     */
    public static int getBindStyle(int i) {
        return getBindStyle(BluetoothService.getBleCoreProvider().getModelByProductId(i));
    }

    public static int getProductId(String str) {
        // A cached product id above 0 is returned directly. Otherwise a cached model, if present,
        // is converted to an id by the provider; failing that, the non-positive cached value is
        // returned as is.
        int propProductId = BluetoothCache.getPropProductId(str);
        if (propProductId <= 0) {
            String propModel = BluetoothCache.getPropModel(str);
            if (!TextUtils.isEmpty(propModel)) {
                return BluetoothService.getBleCoreProvider().getProductIdByModel(propModel);
            }
        }
        return propProductId;
    }

    public static byte[] mixA(String str, int i) {
        return BLECipher.mixA(BluetoothCache.getPropSMac(str), i);
    }

    public static byte[] mixB(String str, int i) {
        return BLECipher.mixB(BluetoothCache.getPropSMac(str), i);
    }

    public static int getBindStyle(String str) {
        return BluetoothService.getBleCoreProvider().getBluetoothBindStyle(str);
    }

    public static boolean checkBindStyle(int i) {
        int bindStyle = getBindStyle(i);
        // Only bind styles 1 and 2 pass this check.
        return bindStyle == 1 || bindStyle == 2;
    }
}
