/*
 * Result listener with separate types for the success result and the error.
 */
package com.xiaomi.smarthome.core.server.internal.plugin.util;

public interface Callback<R, E> {
    void onSuccess(R result);

    void onFailure(E error);
}
