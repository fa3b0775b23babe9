// Stand-in for the local interconnect (IDM) SDK's client: request() sends an Action to the service
// with the action's uuid (registered with IDMServer) as an IDMRequest, on a worker thread, and
// completes the returned future with the parsed response or the error code the service answered.
package com.xiaomi.idm.api;

import com.google.protobuf.ByteString;
import com.xiaomi.idm.api.proto.IDMServiceProto;
import com.xiaomi.idm.task.CallFuture;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IDMClient {
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public <T> CallFuture<T> request(final IDMService.Action<T> action) {
        CallFuture<T> future = new CallFuture<>(() -> {
            String uuid = action.service.getUUID();
            IDMService service = IDMServer.findService(uuid);
            if (service == null) {
                throw new RequestException(ResponseCode.RequestCode.ERR_SERVICE_NOT_FOUND);
            }
            IDMServiceProto.IDMRequest request = IDMServiceProto.IDMRequest.newBuilder()
                    .setAid(action.getAid())
                    .setUuid(uuid)
                    .setRequest(ByteString.copyFrom(action.toBytes()))
                    .build();
            IDMServiceProto.IDMResponse response = service.request(request);
            if (response.getCode() != 0) {
                throw new RmiException(response.getCode(), response.getMsg());
            }
            return action.parseResponse(response.getResponse().toByteArray());
        });
        mExecutor.execute(future);
        return future;
    }
}
