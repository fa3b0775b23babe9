/*
 * Exposes push registration through one shared IPushClientApi whose methods each forward to the
 * PushManager singleton, which is fetched anew on every call. Callers obtain it through
 * getPushClientApi. The adapter keeps no state of its own, so push IDs and async handles come
 * straight from PushManager.
 */
package com.xiaomi.smarthome.client;

import com.xiaomi.smarthome.api.IPushClientApi;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.AsyncHandle;
import com.xiaomi.smarthome.framework.push.PushManager;

/**
 * 推送相关接口，转发给PushManager
 */
public class PushClientManager {

    private static final IPushClientApi sPushClientApi = new IPushClientApi() {
        @Override
        public void clearRegedPushIDAndDeviceID() {
            PushManager.getInstance().clearRegedPushIDAndDeviceID();
        }

        @Override
        public void registerPushId() {
            PushManager.getInstance().registerPushId();
        }

        @Override
        public AsyncHandle unregisterPushId(AsyncCallback<Void, com.xiaomi.smarthome.frame.Error> callback) {
            return PushManager.getInstance().unregisterPushId(callback);
        }

        @Override
        public String getPushId() {
            return PushManager.getInstance().getPushId();
        }
    };

    public static IPushClientApi getPushClientApi() {
        return sPushClientApi;
    }
}
