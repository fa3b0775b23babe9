package com.xiaomi.smarthome.tv.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.xiaomi.smarthome.setting.ServerRouteUtil;
import com.xiaomi.smarthome.standin.StandInCloud;
import com.xiaomi.smarthome.standin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SuggestedDevicesManagerTest {
    private StandInCloud mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = StandInCloud.fromFile("stubs/standin-cloud-state.json");
        mCloud.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences(ServerRouteUtil.PREFS, Context.MODE_PRIVATE).edit()
                .putString(RetrofitManager.KEY_AD_HOST, mCloud.baseUrl()).commit();
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    /** The suggested-device panel's list: a signed recommend request, its entries kept by category. */
    @Test
    public void fetchesTheSuggestedDevicesByCategory() throws Exception {
        AtomicReference<Boolean> received = new AtomicReference<>();
        SuggestedDevicesManager manager = SuggestedDevicesManager.getInstance();
        manager.getSuggestDevicesFromServer(() -> received.set(true));

        assertEquals(Boolean.TRUE, TestCloud.await(received));
        assertEquals(0, manager.getSuggestDevices().getStatus());
        assertEquals(5, manager.getValidSuggestedDevices(Collections.emptyList()).size());
        SuggestedDevice.DataBean camera = manager.getSuggestedDeviceByType("camera");
        assertNotNull(camera);
        assertEquals(3, camera.getIdx());
        assertTrue(camera.getIconUrl().endsWith("/drawable/camera_default"));
    }
}
