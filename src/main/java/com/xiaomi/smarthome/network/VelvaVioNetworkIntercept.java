/*
 * A hook that takes a NetRequest with its callback and returns a NetHandle. Instances are
 * registered through VelvaVioNetworkInterceptManager.
 */
package com.xiaomi.smarthome.network;

import com.xiaomi.smarthome.core.entity.net.NetError;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.core.entity.net.NetResult;
import com.xiaomi.smarthome.core.server.internal.NetCallback;
import com.xiaomi.smarthome.core.server.internal.NetHandle;

public interface VelvaVioNetworkIntercept {
    NetHandle sendRequest(NetRequest netRequest, NetCallback<NetResult, NetError> netCallback);
}
