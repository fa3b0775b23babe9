/*
 * Response packet for protocol exchange; ReceivePacket decodes the header fields, and its body
 * parser does nothing.
 */
package com.lanvirel.spec.packet;

import java.nio.ByteBuffer;

public class ProtocolExchangeRespPacket extends ReceivePacket
{
    public ProtocolExchangeRespPacket(String mac, int frameInfo, int tid, int opCode, ByteBuffer data)
    {
        super(mac, frameInfo, tid, opCode, data);
    }

    @Override
    void parseChild(ByteBuffer body)
    {

    }
}
