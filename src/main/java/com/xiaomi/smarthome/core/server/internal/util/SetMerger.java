/*
 * Merges two collections as a set union, returning one input unchanged when the other is null or
 * empty.
 */
package com.xiaomi.smarthome.core.server.internal.util;

import java.util.Collection;
import java.util.HashSet;

public class SetMerger extends DefMerger{
    @Override
    public Collection<?> mergeCollection(Collection<?> a, Collection<?> b)
    {
        if (a == null)
            return b;
        if (b == null)
            return a;
        if (a.size() == 0)
            return b;
        if (b.size() == 0)
            return a;

        // The union drops duplicates and order, so a merged result is a HashSet even when both
        // inputs are lists.
        HashSet set = new HashSet();
        set.addAll(a);
        set.addAll(b);
        return set;
    }
}
