package com.xiaomi.smarthome.core.server.internal;

import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;

/**
 * Callback of the core's own requests (CoreSmartHomeApiParser); delivers like AsyncCallback.
 */
public abstract class CoreAsyncCallback<R, E extends Error> extends AsyncCallback<R, E> {
}
