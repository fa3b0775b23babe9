/*
 * Client-side contract for registering, unregistering, clearing and reading the push id.
 */
package com.xiaomi.smarthome.api;

import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.AsyncHandle;

public interface IPushClientApi {

    void clearRegedPushIDAndDeviceID();

    void registerPushId();

    /**
     * Unlike registerPushId, this returns an AsyncHandle and reports completion through a callback
     * carrying no value.
     */
    AsyncHandle unregisterPushId(AsyncCallback<Void, com.xiaomi.smarthome.frame.Error> callback);

    String getPushId();
}
