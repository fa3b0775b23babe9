/*
 * Close-and-ignore for a single Closeable.
 */
package com.xiaomi.smarthome.library.common.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /**
     * Closes c, ignoring null and any IOException.
     */
    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
        }
    }
}
