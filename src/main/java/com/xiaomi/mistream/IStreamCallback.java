/*
 * Reports an asynchronous result as failure with code and message, progress, or typed success.
 */
package com.xiaomi.mistream;

public interface IStreamCallback<T> {
    void onFailed(int i, String str);

    void onProgress(int i);

    void onSuccess(T t, Object obj);
}
