/*
 * Declares what a picture-in-picture camera window controller offers: starting playback for a
 * device, closing with optional context, user-trigger and animation flags, pausing, resuming,
 * querying its switch and current device id, and changing floating or focus state.
 */
package com.xiaomi.smarthome.camera;

import android.content.Context;

import com.xiaomi.smarthome.device.api.DeviceStat;

public interface ICameraPipWindowManagerController {
    /**
     * 启动画中窗
     */
    boolean startPlayCamera(DeviceStat stat, String source);

    /**
     * 关闭画中画
     */
    boolean closeCameraPip(String source);

    /**
     * 关闭画中画
     */
    boolean closeCameraPip(Context context, boolean triggerByUser, boolean withAnim, String source);

    void setStubViewVisible(boolean visibility);

    void pauseCameraWindow();

    void resumeCameraWindow();

    boolean isCameraPipSwitchOpen();

    void showClosedPicInPicGuide();

    String getCurrentCameraDid();

    void setFloatWindowState(boolean floating, boolean needFocus);

    void updatePlayStubState(boolean start);
}
