/*
 * Generic result callback: a typed payload on success, or a failure code and description.
 */
package com.lanvirel.spec.handler;

public interface Callback<T> {
    void onSuccess(T data);
    void onFail(int code, String desc);
}
