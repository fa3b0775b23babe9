/*
 * Receives a request's outcome: onSuccess with the value, or one of two onFailure forms.
 */
package com.xiaomi.smarthome.framework.api;

/**
 * The outcome of a request: a value, or an error code with or without more information.
 */
public interface AsyncResponseCallback<T> {
    void onSuccess(T result);

    void onFailure(int errorCode);

    void onFailure(int errorCode, Object errorInfo);
}
