/*
 * A varargs close helper for any AutoCloseable.
 */
package com.xiaomi.smarthome.library.common.util;

public class CloseUtils {

    /**
     * Closes each non-null item in order; a failing close does not stop the rest.
     */
    public static void closeIO(AutoCloseable... closeables) {
        // Only an explicit null array gets here; a call with no arguments gives an empty array.
        if (closeables == null) {
            return;
        }
        for (AutoCloseable c : closeables) {
            if (c == null) {
                continue;
            }
            // Any Exception from close, runtime ones included, is dropped, so the loop still
            // reaches the remaining items.
            try {
                c.close();
            } catch (Exception e) {
            }
        }
    }
}
