/*
 * Async result callback delivering one success value, or an error code and message.
 */
package com.xiaomi.smarthome.tv.core.func;

public interface Callback1<T> {
    void onSuccess(T t);
    void onError(int code, String message);
}
