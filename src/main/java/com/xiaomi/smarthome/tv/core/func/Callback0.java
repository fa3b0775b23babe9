/*
 * Async result callback with no success value; errors carry code and message.
 */
package com.xiaomi.smarthome.tv.core.func;

public interface Callback0 {
    void onSuccess();
    void onError(int code, String message);
}
