/*
 * Stores up to MAX_COUNT strings in a 1 MiB Android MemoryFile as comma-joined entries followed by
 * one byte holding the entry count plus 0x20. push appends an entry and rewrites that trailing
 * byte, and peek returns every byte before it. The constructor seeds count from the region's final
 * byte, clamped at zero, while size starts at zero. The mutating and reading methods are
 * synchronized on the instance.
 */
package com.xiaomi.smarthome.stat.report;

import android.os.MemoryFile;

import java.io.IOException;

public class ReportFile {

    private int count = 0;
    /**
     * Bytes in use, including the trailing count byte, so zero means nothing has been pushed.
     */
    private int size = 0;
    private MemoryFile file = null;

    private String path;

    private static final byte[] SEP = {','};
    private static final int BUF_SIZE = 1048576;

    // The trailing byte of the file holds the entry count offset by 0x20
    private byte[] cnt = {0x20};

    public static final int MAX_COUNT = 100;
    public static final int CACHE_SIZE = BUF_SIZE;

    public ReportFile(String path) {
        this.path = path;
        try {
            file = new MemoryFile(this.path, BUF_SIZE);
            if (file.length() > 0) {
                file.readBytes(cnt, file.length() - 1, 0, 1);
                count = (int) cnt[0] - 0x20;
                if (count < 0) {
                    count = 0;
                }
            }
        } catch (IOException e) {
            if (file != null) {
                file.close();
            }
            file = null;
        }
    }

    public synchronized void close() {
        if (file == null) {
            return;
        }
        file.close();
        file = null;
    }

    public synchronized String peek() {
        // Below 2 there are no entry bytes before the count byte.
        if (file == null || size < 2) {
            return "";
        }
        byte[] bytes = new byte[size - 1];
        try {
            file.readBytes(bytes, 0, 0, size - 1);
            return new String(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public synchronized boolean push(String str) {
        if (count >= MAX_COUNT) {
            return false;
        }
        try {
            int pos = size;
            byte[] bytes = str.getBytes();
            int length = bytes.length;
            // The entry plus its count byte must fit, so ">=" reserves the final byte.
            if (pos + length >= BUF_SIZE) {
                return false;
            }
            if (pos > 0) {
                // overwrite the previous count byte with a separator
                file.writeBytes(SEP, 0, pos - 1, 1);
            }
            file.writeBytes(bytes, 0, pos, length);
            count++;
            cnt[0] = (byte) (count + 0x20);
            file.writeBytes(cnt, 0, pos + length, 1);
            // Pushing "ab" into an empty file writes 'a','b',0x21 and sets size 3. Pushing "cd"
            // next puts ',' at offset 2, "cd" at 3-4 and 0x22 at 5, giving size 6, and peek then
            // returns "ab,cd".
            size = pos + length + 1;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isValid() {
        return file != null;
    }
}
