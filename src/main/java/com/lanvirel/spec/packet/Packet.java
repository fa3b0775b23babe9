/*
 * Abstract base for spec packets tied to a MAC string; subclasses supply the TID, op code and
 * packet ID, and log through SpecLogger under TAG.
 */
package com.lanvirel.spec.packet;

import com.lanvirel.spec.utils.SpecLogger;

public abstract  class Packet
{
    public static final int BLE_SPEC_PROTOCOL_V1 = 1;
    public static final int BLE_SPEC_PROTOCOL_V2 = 2;

    protected String mac;
    protected int opCode;
    /**
     * Not final, so a subclass can assign its own tag to label its log lines.
     */
    protected String TAG = "Packet";

    public Packet(String mac)
    {
        this.mac = mac;
    }

    void log(String format, Object ... args)
    {
        SpecLogger.log(TAG, format, args);
    }

    void e(String format, Object ... args)
    {
        SpecLogger.e(TAG, format, args);
    }

    public abstract int getTID();

    public abstract int getOpCode();

    public abstract String getPacketID();

    public String getMac()
    {
        return this.mac;
    }
}
