/*
 * Async result callback delivering two success values, or an error code and message.
 */
package com.xiaomi.smarthome.tv.core.func;

public interface Callback2<T1, T2> {
    void onSuccess(T1 t1, T2 t2);
    void onError(int code, String message);
}
