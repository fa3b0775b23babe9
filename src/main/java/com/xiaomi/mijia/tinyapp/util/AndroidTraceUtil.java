/*
 * Wraps android.os.Trace begin and end, cutting names to the platform's 127-character limit, since
 * beginSection throws on longer names.
 */
package com.xiaomi.mijia.tinyapp.util;

import android.os.Trace;

/**
 * Named sections in the system trace; each traceBegin pairs with the next traceEnd on the same
 * thread.
 */
public class AndroidTraceUtil {
    /** The longest section name the platform takes. */
    private static final int MAX_SECTION_NAME_LENGTH = 127;

    public static void traceBegin(String sectionName) {
        Trace.beginSection(sectionName.length() > MAX_SECTION_NAME_LENGTH
                ? sectionName.substring(0, MAX_SECTION_NAME_LENGTH) : sectionName);
    }

    public static void traceEnd() {
        Trace.endSection();
    }
}
