/*
 * Static helpers over the shared SPUtil store. One saved device id decides which device may show
 * the float window. Last step and last time are stored per device under a key prefix plus the
 * device id, alongside a global shouldShow flag. Closing the float window is handed to both
 * WalkingPadOp and WalkingPadOpRNManager.
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

import android.util.Log;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.xiaomi.smarthome.tv.core.utils.SPUtil;

public class WalkingPadHelper {

    private static final String WALKING_PAD_DID = "walking.pad.did";
    private static final String WALKING_PAD_LAST_STEP = "walking.pad.last.step";
    private static final String WALKING_PAD_LAST_TIME = "walking.pad.last.time";
    private static final String SHOULD_SHOW = "should_show";

    /**
     * Only one device can be enabled at a time. The result is true only when a stored id exists
     * and equals did, so a null did gives false.
     */
    public static synchronized boolean isFloatWindowEnableShow(final String did) {
        String mDeviceId = SPUtil.get().getString(WALKING_PAD_DID);
        if (mDeviceId != null && mDeviceId.equals(did)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获得歩数
     */
    public static int getLastStep(final AbstractDevice device) {
        if (device == null) return 0;
        // The key is the prefix plus the device id: id "123" reads "walking.pad.last.step123". A
        // missing entry or a null device gives 0.
        return SPUtil.get().getInt(WALKING_PAD_LAST_STEP + device.getDeviceId(), 0);
    }

    /**
     * 获得时间
     */
    public static double getLastTime(final AbstractDevice device) {
        if (device == null) return 0;
        // Time is stored as text. A missing entry gives 0, and stored text that is not a number
        // makes Double.valueOf throw NumberFormatException.
        String lastTime = SPUtil.get().getString(WALKING_PAD_LAST_TIME + device.getDeviceId());
        if (lastTime == null) {
            return 0;
        } else {
            return Double.valueOf(lastTime);
        }
    }

    public static void putLastStp(final int step, final AbstractDevice device) {
        if (device == null) return;
        SPUtil.get().putInt(WALKING_PAD_LAST_STEP + device.getDeviceId(), step);
    }

    public static void putLastTime(double time, final AbstractDevice device) {
        if (device == null) return;
        // "" + time stores Double's text form, such as 12.5 as "12.5", which getLastTime parses
        // back.
        SPUtil.get().putString(WALKING_PAD_LAST_TIME + device.getDeviceId(), "" + time);
    }


    /**
     * Overwrites the single stored id whatever did is passed, which turns off whichever device was
     * enabled.
     */
    public static void setFloatWindowDisableShow(final String did) {
        SPUtil.get().putString(WALKING_PAD_DID, "");
    }

    /**
     * Replaces any device enabled before.
     */
    public static void setFloatWindowEnableShow(final String did) {
        SPUtil.get().putString(WALKING_PAD_DID, did);
    }

    /**
     * Stores whether the float window may be shown.
     */
    public static void setShouldShow(final boolean should) {
        Log.e("jcj6","mShouldShow: " + should);
        // Read by isShouldShow. The detail screen stores false on resume and true on stop.
        SPUtil.get().putBoolean(SHOULD_SHOW, should);
    }

    /**
     * 是否应显示悬浮框
     */
    public static boolean isShouldShow() {
        // Gives true when the flag has never been stored.
        return SPUtil.get().getBoolean(SHOULD_SHOW, true);
    }

    /**
     * Raw stored id; isFloatWindowEnableShow treats it as possibly null.
     */
    public static String getDidEnable() {
        return SPUtil.get().getString(WALKING_PAD_DID);
    }

    public static void closeWalkingPadFloatWindow() {
        // 关闭悬浮窗
        WalkingPadOp.closeWalkingPad();
        WalkingPadOpRNManager.getInstance().closeMiniWin();
    }
}
