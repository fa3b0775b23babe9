/*
 * Callback pair for an asynchronous request: the value on success, or an IotError.
 */
package com.mi.iot.common.handler;

import com.mi.iot.common.error.IotError;

/**
 * Result of a request that returns a value.
 */
public interface CommonHandler<T> {

    void onSucceed(T result);

    void onFailed(IotError error);
}
