/*
 * Callback for protocol exchange: the protocol version number, or an error code and description.
 */
package com.lanvirel.spec.handler;

public interface ProtocolExchangeHandler {
    void onResponse(int protocolVer);
    void onFail(int errorCode, String desc);
}
