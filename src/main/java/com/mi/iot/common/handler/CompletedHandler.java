/*
 * Callback pair for an asynchronous request that reports only success or an IotError.
 */
package com.mi.iot.common.handler;

import com.mi.iot.common.error.IotError;

/**
 * Result of a request that returns no value.
 */
public interface CompletedHandler {

    void onSucceed();

    void onFailed(IotError error);
}
