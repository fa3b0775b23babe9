/*
 * Registers a camera device in the cloud state, syncs it, and starts the picture-in-picture
 * player. It then checks that pausing the window stops the camera's video and resuming starts it
 * again. Video start and stop happen asynchronously, so awaitVideo polls the per-did camera object
 * while idling the main looper.
 */
package com.xiaomi.smarthome.camera;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tutk.TuTkClient;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.standin.TestCloud;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CameraPipWindowManagerTest {

    @Test
    public void aPausedPipStopsTheCamerasVideoAndResumingAsksForItAgain() throws Exception {
        TestCloud cloud = TestClient.start();
        JSONObject state = cloud.cloud.getState();
        // a MISS camera, whose stand-in takes the player's video start and stop
        state.getJSONArray("devices").put(new JSONObject().put("did", "300001").put("model", "chuangmi.camera.ipc019").put("isOnline", true));
        state.getJSONObject("products").put("chuangmi.camera.ipc019", new JSONObject().put("name", "Camera").put("pd_id", 5001));
        TestClient.syncDevices(Collections.emptyList());
        CameraPipWindowManager pip = CameraPipWindowManager.getInstance();
        DeviceStat stat = new DeviceStat();
        stat.did = "300001";
        stat.model = "chuangmi.camera.ipc019";
        assertTrue(pip.startPlayCamera(stat, "camera_voice"));
        // The per-did camera object whose video flag shows whether the player has asked for video.
        TuTkClient.Camera camera = TuTkClient.camera("300001");
        awaitVideo(camera);

        // as when the doorbell window takes the screen
        pip.pauseCameraWindow();
        // Running the looper lets the stop request posted by the pause take effect before the flag
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(camera.video);
        pip.resumeCameraWindow();
        awaitVideo(camera);
        pip.closeCameraPip("camera_voice");
        cloud.stop();
    }

    /**
     * Polls up to 500 times, about 10 ms apart, idling the main looper each time so that posted
     * start work can run, then fails if video never started.
     */
    private static void awaitVideo(TuTkClient.Camera camera) throws InterruptedException {
        for (int i = 0; i < 500 && !camera.video; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(camera.video);
    }
}
