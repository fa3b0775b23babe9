/*
 * Bike data with its own status codes, which differ from WPInfoBike's: here BUSY is 1 and PAUSE is
 * 2, and the default is IDLE (4).
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

public class WPInfoYesoulBike extends WPInfoBase {

    public static final int STATUS_BUSY = 1;
    public static final int STATUS_PAUSE = 2;
    public static final int STATUS_FINISHED = 3;
    public static final int STATUS_IDLE = 4;

    public int status = STATUS_IDLE;

    /**
     * True for BUSY (1) or PAUSE (2).
     */
    public boolean isBusy() {
        return status == STATUS_BUSY || status == STATUS_PAUSE;
    }

    public String getModeDetail() {
        return "";
    }

}
