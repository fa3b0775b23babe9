/*
 * Implementations must accept onCache before the final call, and must also cope with it never
 * arriving.
 */
package com.xiaomi.smarthome.core.server.internal;

/**
 * Outcome of a cloud request: onCache may come first with a cached answer, then onSuccess or
 * onFailure with the fresh one.
 */
public interface NetCallback<R, E> {
    void onSuccess(R result);

    void onFailure(E error);

    void onCache(R result);
}
