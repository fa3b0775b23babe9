// Stand-in for the local interconnect (IDM) SDK: a call error with one of the request codes.
package com.xiaomi.idm.api;

public class RequestException extends RmiException {
    public RequestException(ResponseCode.RequestCode code) {
        super(code.getCode(), code.getMsg());
    }
}
