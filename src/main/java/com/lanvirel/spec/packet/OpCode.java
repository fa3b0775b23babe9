/*
 * Operation codes carried in spec packets; each set, get and action request code has its response
 * code one higher (0→1, 2→3, 5→6).
 */
package com.lanvirel.spec.packet;

public interface OpCode
{
    public static final int SET_PROPERTIES = 0;
    public static final int SET_PROPERTIES_RESP = 1;
    public static final int GET_PROPERTIES = 2;
    public static final int GET_PROPERTIES_RESP = 3;
    public static final int PROPERTIES_CHANGED = 4;
    public static final int ACTION = 5;
    public static final int ACTION_RESP = 6;
    public static final int EVENT_OCCURED = 7;
    public static final int PROTOCOL_EXCHANGE = 240;
}
