package com.xiaomi.smarthome.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerImpl;

import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.standin.TestCloud;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.utils.BuildConfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class CameraPipWindowManagerTest {

    @Test
    public void startingPipShowsTheCameraAsCurrentAndClosingClearsIt() throws Exception {
        TestCloud cloud = TestClient.start();
        Application app = RuntimeEnvironment.getApplication();
        CoreApi.init(app);
        CoreApi.setBuildConfig(BuildConfigUtils.BC.newInstance());
        WindowManagerImpl windowManager = (WindowManagerImpl) app.getSystemService(Context.WINDOW_SERVICE);
        CameraPipWindowManager pip = CameraPipWindowManager.getInstance();
        DeviceStat front = new DeviceStat();
        front.did = "1001";
        front.model = "chuangmi.camera.v2";
        DeviceStat garden = new DeviceStat();
        garden.did = "1002";
        garden.model = "chuangmi.camera.v2";

        assertTrue(pip.startPlayCamera(front, "camera_voice"));
        assertTrue(pip.startPlayCamera(garden, "camera_voice"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pip.isCameraPipSwitchOpen());
        assertEquals("1002", pip.getCurrentCameraDid());
        List<View> windows = windows(windowManager);
        assertEquals(1, windows.size());
        pip.updatePlayStubState(true);
        pip.setStubViewVisible(true);
        assertEquals(View.VISIBLE, windows.get(0).findViewById(ViewIds.stub_view).getVisibility());

        assertTrue(pip.closeCameraPip("camera_voice"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pip.isCameraPipSwitchOpen());
        assertNull(pip.getCurrentCameraDid());
        assertTrue(windows(windowManager).isEmpty());
        assertFalse(pip.closeCameraPip("camera_voice"));
        cloud.stop();
    }

    private static List<View> windows(WindowManagerImpl windowManager) {
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }
}
