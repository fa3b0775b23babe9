/*
 * Supplies the network layer's host hooks by delegating to SmartHomeClient's host API and push
 * client. Token refresh bridges the host's AsyncCallback into the network layer's NetCallback,
 * wrapping the result in a Bundle. The 401 logging, exception posting, install and cUserId
 * statistics hooks do nothing.
 */
package com.xiaomi.smarthome.core.base_api_impl;

import android.os.Bundle;

import com.xiaomi.smarthome.api.IPushClientApi;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.account.RefreshServiceTokenResult;
import com.xiaomi.smarthome.core.server.internal.NetCallback;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.network.NetworkDepApi;

public class NetworkDepApiImpl extends NetworkDepApi {
    @Override
    public String HashedDeviceIdUtil() {
        return null;
    }

    @Override
    public void doUnAuthorized() {
        // Unauthorized responses are handed to the host app to handle.
        SmartHomeClient.getHostApi().onUnAuthorized();
    }

    @Override
    public String getPushId() {
        // The push client may be absent, in which case no push id is available and null is
        // returned.
        IPushClientApi api = SmartHomeClient.getPushClientApi();
        if (api != null) {
            return api.getPushId();
        } else {
            return null;
        }
    }

    @Override
    public void installCommonOnce() {
    }

    @Override
    public void log401AfterRefreshToken(String url) {
    }

    @Override
    public void log401Exp(String url) {
    }

    @Override
    public void postCatchedException(Throwable e) {

    }

    @Override
    public void refreshServiceToken(String sid, String statSchedId, boolean readCache, String extralStatParam, final NetCallback<Bundle, com.xiaomi.smarthome.core.entity.Error> callback) {
        // All refresh parameters are passed through to the host unchanged; the result is delivered
        // only through the wrapped callback.
        SmartHomeClient.getHostApi().refreshServiceToken(sid, statSchedId, readCache, extralStatParam, new AsyncCallback<RefreshServiceTokenResult, com.xiaomi.smarthome.frame.Error>() {
            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                // A null callback is allowed, and both branches skip delivery when it is missing.
                if (callback != null) {
                    callback.onFailure(null);
                }
            }

            @Override
            public void onSuccess(RefreshServiceTokenResult data) {
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    // Consumers must read the refresh result from the "result" key of the Bundle.
                    bundle.putParcelable("result", data);
                    callback.onSuccess(bundle);
                }
            }
        });
    }

    @Override
    public void statCuserId() {
    }
}
