/*
 * Holds a network request handle weakly; cancel() reaches the request only while it is still
 * referenced elsewhere, otherwise it does nothing.
 */
package com.xiaomi.smarthome.core.device;

import com.xiaomi.smarthome.core.server.internal.NetHandle;

import java.lang.ref.WeakReference;

public class DeviceHandle {
    private final WeakReference<NetHandle> mHandle;

    public DeviceHandle(NetHandle netHandle) {
        mHandle = new WeakReference<>(netHandle);
    }

    public void cancel() {
        NetHandle netHandle = mHandle.get();
        if (netHandle != null) {
            netHandle.cancel();
        }
    }
}
