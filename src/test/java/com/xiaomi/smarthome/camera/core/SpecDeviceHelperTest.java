package com.xiaomi.smarthome.camera.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.smarthome.camera.ctrl.core.ISpecDeviceCallback;
import com.xiaomi.smarthome.camera.ctrl.core.ISpecDeviceHelper;
import com.xiaomi.smarthome.camera.ctrl.core.SpecDeviceHelperObject;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.DeviceStatUtil;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.xiaomi.smarthome.standin.TestCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SpecDeviceHelperTest {

    /** The camera's spec lookup goes to the spec host setting (the stand-in), then reads its power there. */
    @Test
    public void theCamerasSpecComesFromTheSpecHostSettingAndGivesItsPower() throws Exception {
        TestCloud cloud = TestClient.start();
        Device camera = null;
        for (Device device : TestClient.syncDevices(Collections.emptyList())) {
            camera = "200001".equals(device.did) ? device : camera;
        }
        // as the player's camera device makes its helper (CtrlCameraDevice)
        ISpecDeviceHelper helper = SpecDeviceHelperObject.INSTANCE.getSpecFactory().create(DeviceStatUtil.newDeviceStat(camera));
        String urn = camera.specUrn;
        for (int i = 0; i < 500 && MiotSpecCardManager.getInstance().getSpecInstance(urn) == null; i++) {
            Thread.sleep(10);
        }
        // the helper takes the loaded spec on the main thread
        shadowOf(Looper.getMainLooper()).idle();
        AtomicReference<Object> power = new AtomicReference<>();
        helper.getDeviceSpec(new ISpecDeviceCallback() {
            @Override
            public void onSuccess(Object value) {
                power.set(value);
            }

            @Override
            public void onFailed() {
                power.set("failed");
            }
        });
        assertEquals(true, TestCloud.await(power));
        // a helper made once the spec is cached knows its power key at once
        ISpecDeviceHelper cached = SpecDeviceHelperObject.INSTANCE.getSpecFactory().create(DeviceStatUtil.newDeviceStat(camera));
        assertEquals("prop.2.1", cached.getPowerPropParam());
        cloud.stop();
    }
}
