/*
 * Treats null as an empty collection. isEmpty and isNotEmpty both go through size, so the two
 * always agree.
 */
package com.xiaomi.smarthome.utils;

import java.util.Collection;

/**
 * Null-safe size checks: a null collection counts as empty.
 */
public class CollectionUtils {

    public static int size(Collection<?> c) {
        return c == null ? 0 : c.size();
    }

    public static boolean isEmpty(Collection<?> c) {
        return size(c) == 0;
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return size(c) > 0;
    }
}
