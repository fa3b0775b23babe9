// Stand-in for the local interconnect (IDM) SDK: builds a service's IDMResponse to a request, code 0
// with the action's result bytes (none for an action that returned null), or an error code and
// message.
package com.xiaomi.idm.utils;

import com.google.protobuf.ByteString;
import com.xiaomi.idm.api.proto.IDMServiceProto;

public class ResponseHelper {

    public static IDMServiceProto.IDMResponse buildResponse(IDMServiceProto.IDMRequest request, byte[] response) {
        return buildResponse(0, "", request, response);
    }

    public static IDMServiceProto.IDMResponse buildResponse(int code, String msg, IDMServiceProto.IDMRequest request, byte[] response) {
        return IDMServiceProto.IDMResponse.newBuilder()
                .setCode(code)
                .setMsg(msg)
                .setAid(request.getAid())
                .setUuid(request.getUuid())
                .setResponse(response == null ? ByteString.EMPTY : ByteString.copyFrom(response))
                .build();
    }
}
