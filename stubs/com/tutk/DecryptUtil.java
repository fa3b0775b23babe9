// Stand-in for the TUTK SDK's native key utility: an X25519 key pair from the JDK, written raw
// (32 bytes each) into the arrays given; byteToString is lower-case hex.
package com.tutk;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

public class DecryptUtil {
    public static void getKeyPair(byte[] publicKey, byte[] privateKey) throws Exception {
        KeyPair pair = KeyPairGenerator.getInstance("X25519").generateKeyPair();
        byte[] pub = pair.getPublic().getEncoded();
        byte[] priv = pair.getPrivate().getEncoded();
        System.arraycopy(pub, pub.length - 32, publicKey, 0, 32);
        System.arraycopy(priv, priv.length - 32, privateKey, 0, 32);
    }

    public static String byteToString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
