/*
 * Declares what the camera code needs from the TV host for the floating camera window: opening it,
 * showing or hiding it, listing cameras through callbacks, and closing it.
 */
package com.xiaomi.smarthome.camera.remote;

import com.xiaomi.smarthome.camera.panel.remote.ICameraInfoCallback;

public interface ITvCameraApi {

    void startFloatWindow(String uid);

    void setFloatWindowState(boolean show, boolean isRemote);

    void getAllCamera(ICameraInfoCallback mainListener);

    void getCurrentFloatCamera(ICameraInfoCallback mainListener);

    boolean isExistCameraFloatWindow();

    void closeFloatWindow();
}
