/*
 * Abstract base for received packets: the constructor splits the 16-bit frame-info value into
 * protocol version and frame length and stores the TID and op code. Subclasses implement
 * parseChild for the body and can split type-and-length fields with the helpers.
 */
package com.lanvirel.spec.packet;

import java.nio.ByteBuffer;

public abstract class ReceivePacket extends Packet
{
    protected int frameLength;
    protected int protocolVersion;
    protected int tid;

    public ReceivePacket(String mac, int frameInfo, int tid, int opCode, ByteBuffer data)
    {
        super(mac);

        // Frame info: upper 4 bits protocol version, lower 12 bits frame length
        int fi = frameInfo & 0x0000FFFF;
        this.frameLength = fi & 0x00000FFF;
        // Example: frameInfo 0x1005 gives version 1 and length 5; the mask drops any bits above
        // the low 16 first.
        this.protocolVersion = (fi >> 12);
        this.tid = tid;
        this.opCode = opCode;
    }

    abstract void parseChild(ByteBuffer body);

    // Type-and-length field: upper 4 bits data type, lower 12 bits value length
    protected int getDataType(int typeAndLen)
    {
        int tl = typeAndLen & 0x0000FFFF;
        // Example: typeAndLen 0x2003 gives type 2 here and length 3 from getValueLength.
        return tl >> 12;
    }

    protected int getValueLength(int typeAndLen)
    {
        int tl = typeAndLen & 0x0000FFFF;

        return tl & 0x00000FFF;
    }

    public int getProtocolVersion()
    {
        return this.protocolVersion;
    }

    @Override
    public int getTID()
    {
        return this.tid;
    }

    @Override
    public int getOpCode()
    {
        return this.opCode;
    }

    @Override
    public String getPacketID()
    {
        // The decimal TID is appended to the MAC string, so mac "X" with tid 12 gives "X12".
        return this.mac + this.tid;
    }
}
