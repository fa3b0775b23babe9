/*
 * Static helpers that open and close a picture-in-picture camera window under the same
 * "camera_voice" source tag, so a close matches the window an open created.
 */
package com.xiaomi.cameragroup.player;

import android.content.Context;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.Surface;

import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.DeviceStatUtil;

public class CameraUtils {
    private static final String TAG = "CameraUtils";

    public static void openMiniCamera(Context context, Device device,
                                      Surface surface, Messenger messenger) {
        if (device == null) {
            return;
        }
        // Looks the device up again by did so the window is built from the manager's current
        // record. A null device or an unknown did returns without doing anything.
        final Device dd = SmartHomeClient.getDeviceManager()
                .getDeviceByDid(device.getDid());
        if (dd == null) {
            return;
        }
        // Failures while starting the window are printed and swallowed, so callers get no signal
        // of them.
        try {
            if (!TextUtils.isEmpty(dd.did)) {
                YiCameraAppUtil.getInstance().startPipWindow(DeviceStatUtil.newDeviceStat(dd), "", 1, "camera_voice");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the source tag is used here; context, device, surface and messenger are ignored.
     */
    public static void closeMiniCamera(Context context, Device device,
                                       Surface surface, Messenger messenger) {
        CameraPipWindowManager.getInstance().closeCameraPip("camera_voice");
    }
}
