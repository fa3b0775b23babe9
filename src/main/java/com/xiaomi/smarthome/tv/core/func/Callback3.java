/*
 * Async result callback delivering three success values, or an error code and message.
 */
package com.xiaomi.smarthome.tv.core.func;

public interface Callback3<T1, T2, T3> {
    void onSuccess(T1 t1, T2 t2, T3 t3);
    void onError(int code, String message);
}
