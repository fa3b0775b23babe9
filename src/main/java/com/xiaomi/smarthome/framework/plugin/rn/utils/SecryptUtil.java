/*
 * Computes SHA-1 digests as lower-case hex strings, either over a whole file read as a stream or
 * over a byte range of a RandomAccessFile read by seeking. Both hashers feed chunks of at most
 * 4096 bytes into a MessageDigest and pass the digest to a shared hex encoder, returning null when
 * an Exception occurs.
 */
package com.xiaomi.smarthome.framework.plugin.rn.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;

public class SecryptUtil {
    private static final int READ_SIZE = 4096;

    // Lower-case hex encoding of the digest bytes.
    private static String convertHashToString(byte[] bytes) {
        String result = "";
        for (byte b : bytes) {
            // Adding 256 forces three hex digits, so substring(1) yields a zero-padded pair: byte
            // 0x0A gives 266, "10a", then "0a".
            result = result + Integer.toString((b & 255) + 256, 16).substring(1);
        }
        return result.toLowerCase();
    }

    // SHA-1 of `length` bytes of the file starting at `offset`.
    public static String fileSegmentToSHA1(RandomAccessFile randomAccessFile, int offset, int length) {
        int remaining;
        int processed = 0;
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-1");
            remaining = 0;
            int position = offset;
            int readCount = remaining;
            int chunkSize = READ_SIZE;
            while (readCount != -1 && processed < length) {
                remaining = length - processed;
                // Only the final chunk shrinks, so a length of 5000 is read as 4096 bytes then
                // 904.
                if (remaining < READ_SIZE) {
                    chunkSize = remaining;
                }
                if (chunkSize <= 0) {
                    break;
                }
                byte[] buffer = new byte[chunkSize];
                // The file pointer is set explicitly before every read, starting at offset rather
                // than wherever earlier callers left it.
                randomAccessFile.seek(position);
                readCount = randomAccessFile.read(buffer, 0, chunkSize);
                if (readCount > 0) {
                    instance.update(buffer, 0, readCount);
                }
                // Progress advances by the requested chunk size, not readCount, and a read
                // returning -1 at end of file stops the loop.
                processed += chunkSize;
                position = offset + processed;
            }
            return convertHashToString(instance.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String fileToSHA1(String path) {
        String hash;
        InputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            byte[] buffer = new byte[READ_SIZE];
            MessageDigest instance = MessageDigest.getInstance("SHA-1");
            int readCount = 0;
            // The loop ends only when read returns -1, so an empty file yields the digest of no
            // input.
            while (readCount != -1) {
                readCount = fileInputStream.read(buffer);
                if (readCount > 0) {
                    instance.update(buffer, 0, readCount);
                }
            }
            hash = convertHashToString(instance.digest());
        } catch (Exception e) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception closeError) {
                }
            }
            return null;
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception closeError) {
                }
            }
            // Errors that are not Exceptions propagate after the stream is closed.
            throw th;
        }
        // On success the stream is closed after hashing, and close failures are ignored.
        try {
            fileInputStream.close();
        } catch (Exception e) {
        }
        return hash;
    }
}
