package com.xiaomi.smarthome.camera.ctrl.core;

import static org.junit.Assert.assertEquals;

import com.xiaomi.cameragroup.player.TVCameraDevice;
import com.xiaomi.cameragroup.player.TVDeviceFactory;
import com.xiaomi.smarthome.camera.panel.config.MissCameraConfigManager;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.DeviceStatUtil;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.standin.TestCloud;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CameraPinCodeTest {
    private TestCloud mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = TestClient.start();
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    @Test
    public void thePlayersPinCheckPassesOnlyWithTheCamerasPin() throws Exception {
        // Edits the live cloud state in place, before the config load and the device sync run.
        JSONArray devices = mCloud.cloud.getState().getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            if ("200001".equals(devices.getJSONObject(i).getString("did"))) {
                devices.getJSONObject(i).put("pincode", "2468");
            }
        }
        // Holds "ok" on success or the failure message, so a failed load shows its message in the
        // assertion below.
        AtomicReference<Object> loaded = new AtomicReference<>();
        MissCameraConfigManager.getInstance().loadMissCameraConfig(new Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                loaded.set("ok");
            }

            @Override
            public void onFailure(int code, String message) {
                loaded.set(message);
            }
        });
        assertEquals("ok", TestCloud.await(loaded));
        // The synced Device for did 200001; if several devices match, the loop keeps the last one.
        Device porch = null;
        for (Device device : TestClient.syncDevices(Collections.emptyList())) {
            if ("200001".equals(device.did)) {
                porch = device;
            }
        }
        // the player's camera, as YiCamerasPlayerActivity makes it: first checked with no code
        // (CameraViewImpl), then with what the user types (CameraHolder)
        TVCameraDevice camera = TVDeviceFactory.getDevice(DeviceStatUtil.newDeviceStat(porch));
        // An empty code fails in the same way as a wrong code: code -1 with message PinCodeError.
        assertEquals("-1 PinCodeError", check(camera, ""));
        assertEquals("-1 PinCodeError", check(camera, "1357"));
        assertEquals("ok", check(camera, "2468"));
    }

    /**
     * Runs one pin check and returns "ok", or the failure's code and message joined by a space;
     * for example, code -1 with message PinCodeError gives "-1 PinCodeError". It takes
     * CtrlCameraDevice, the type the TVCameraDevice above is passed as.
     */
    private static String check(CtrlCameraDevice camera, String pinCode) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        camera.checkPinCode(pinCode, new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                answer.set("ok");
            }

            @Override
            public void onFailure(int code, String message) {
                answer.set(code + " " + message);
            }
        });
        return TestCloud.await(answer);
    }
}
