/*
 * Abstract contract the host program implements and passes to SmartHomeClient.initialize, which
 * rejects null and returns it from getHostApi; it covers an unauthorized-state hook and an
 * asynchronous service-token refresh that reports through AsyncCallback.
 */
package com.xiaomi.smarthome.core;

import com.xiaomi.smarthome.core.entity.account.RefreshServiceTokenResult;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;

/**
 * 主项目中里提供方法的接口
 */
public abstract class HostApi {
    public abstract void onUnAuthorized();

    public abstract void refreshServiceToken(String userId,
                                             String serviceToken,
                                             boolean autoRedirect,
                                             String resource,
                                             AsyncCallback<RefreshServiceTokenResult, Error> callback);

}
