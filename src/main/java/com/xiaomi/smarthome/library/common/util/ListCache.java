/*
 * A bounded history backed by a linked list, with every access synchronized on the cache itself.
 */
package com.xiaomi.smarthome.library.common.util;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the latest maxSize items; adding to a full cache drops the oldest.
 */
public class ListCache<T> {
    private final int mMaxSize;
    private final LinkedList<T> mItems = new LinkedList<>();

    public ListCache(int maxSize) {
        mMaxSize = maxSize;
    }

    public synchronized void add(T item) {
        mItems.addLast(item);
        // Trims by one item after each add. With maxSize 3, adding a, b, c, d leaves b, c, d. With
        // maxSize 0 every add is undone at once, so the cache stays empty.
        if (mItems.size() > mMaxSize) {
            mItems.removeFirst();
        }
    }

    /**
     * A copy, oldest first.
     */
    public synchronized List<T> toList() {
        // Callers can change the returned list freely without touching the cache.
        return new ArrayList<>(mItems);
    }
}
