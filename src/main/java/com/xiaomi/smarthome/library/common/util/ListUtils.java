/*
 * A null-tolerant empty check and a shared empty list.
 */
package com.xiaomi.smarthome.library.common.util;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static <T> List<T> getEmptyList() {
        // The returned list is immutable; adding to it throws UnsupportedOperationException.
        return Collections.emptyList();
    }
}
