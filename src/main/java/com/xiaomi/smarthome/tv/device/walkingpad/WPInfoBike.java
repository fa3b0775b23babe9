/*
 * Bike data with its own status codes 0 to 4, a status of READY by default, and a mode code that
 * maps to a label.
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

public class WPInfoBike extends WPInfoBase {

    public static final int STATUS_SLEEP = 0;
    public static final int STATUS_READY = 1;
    public static final int STATUS_BUSY = 2;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_FINISHED = 4;

    public int status = STATUS_READY;
    public int mode = Mode.STANDBY.getValue();

    /**
     * True for BUSY (2) and PAUSE (3), so a paused session still counts as busy.
     */
    public boolean isBusy(){
        return status == STATUS_BUSY || status == STATUS_PAUSE;
    }

    /**
     * Maps codes 0, 1 and 2 to labels and any other code to "". The default mode, STANDBY's value
     * 0, gives the first label.
     */
    public String getModeDetail() {
        switch (mode) {
            case 0:
                return "健身";
            case 1:
                return "动感";
            case 2:
                return "切换中";
        }
        return "";
    }
}
