/*
 * Contract for a single camera tile that plays one device and reports events through
 * CameraViewListener. The list fragment sets the device on bind, then on attach activates the
 * tile, sets its quality and calls startPlay.
 */
package com.xiaomi.cameragroup.player;

import com.xiaomi.smarthome.camera.ctrl.core.ICameraViewController;

public interface CameraView {

    void startPlay(String code);

    void switchCamera(int position);

    void setViewListener(CameraViewListener licenseViewListener);

    void setCameraDevice(TVCameraDevice cameraDevice);

    void setQuality(TVCameraDevice.VideoQuality videoQuality);

    ICameraViewController getPlayer();

    boolean click();

    void setActive(boolean active);

    boolean isActive();

    interface CameraViewListener {
        void updateControllerView();

        void showDualViewErrorMessage(int line);

        void onDualViewProgress(int voteResultTicketNum, int voteResultUsedTicketNum);

        void onFirstFrame();
    }
}
