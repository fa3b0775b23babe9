/*
 * Keeps one process-wide instance that records whether the device list page, device card or camera
 * card is in the foreground, and combines these flags with the client's background-push setting to
 * decide whether push is allowed.
 */
package com.xiaomi.smarthome.devicesubscribe;

import com.xiaomi.smarthome.core.SmartHomeClient;

public class ConstantManager {
    /**
     * All three flags start false, so the app counts as in the background until a setter reports a
     * foreground view.
     */
    private boolean isDeviceListPageForground = false;
    private boolean isDeviceCardForground = false;
    private boolean isCameraCardForground = false;

    private ConstantManager() {
    }


    /**
     * The JVM creates INSTANCE only when getInstance first loads this holder class.
     */
    static final class Holder {
        static final ConstantManager INSTANCE = new ConstantManager();
    }

    public static ConstantManager getInstance() {
        return Holder.INSTANCE;
    }

    public void setDeviceListPageForground(boolean forground) {
        isDeviceListPageForground = forground;
    }

    public void setDeviceCardForground(boolean forground) {
        isDeviceCardForground = forground;
    }

    public void setCameraCardForground(boolean forground) {
        isCameraCardForground = forground;
    }

    public boolean isDeviceListPageForground() {
        return isDeviceListPageForground;
    }

    public boolean isDeviceCardForground() {
        return isDeviceCardForground;
    }

    public boolean isCameraCardForground() {
        return isCameraCardForground;
    }

    /**
     * True if any one flag is set, which lets push pass even when background push is off.
     */
    public boolean isInForground() {
        return (isDeviceListPageForground || isDeviceCardForground || isCameraCardForground);
    }

    /**
     * 当前是否可以允许推送
     */
    public boolean isPushEnabled() {
        //允许后台推送，或者当前在前台
        return SmartHomeClient.getEnableBackgroundPush() || isInForground();
    }

}
