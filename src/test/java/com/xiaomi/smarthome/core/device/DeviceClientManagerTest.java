package com.xiaomi.smarthome.core.device;

import static org.junit.Assert.assertEquals;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.homeroom.model.Home;
import com.xiaomi.smarthome.standin.TestCloud;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DeviceClientManagerTest {
    private TestCloud mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = TestClient.start();
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    /**
     * Maps devices to their dids in list order, so the assertions compare order as well as
     * content.
     */
    private static List<String> dids(List<Device> devices) {
        List<String> dids = new ArrayList<>();
        for (Device device : devices) {
            dids.add(device.did);
        }
        return dids;
    }

    @Test
    public void syncKeepsSupportedShownDevicesWithTheSharedHomesAndCachesThem() throws Exception {
        // the state also lists an unsupported model (100005) and a hidden device (100006)
        Home sharedHome = Home.parse(new JSONObject("{\"id\":\"2\",\"uid\":2002}"));
        final AtomicReference<List<Device>> result = new AtomicReference<>();
        // On failure an empty list is stored, so the comparison below fails with every did missing
        // instead of await waiting for a value.
        SmartHomeClient.getDeviceManager().updateDeviceList(Collections.singletonList(sharedHome), new Callback<List<Device>>() {
            @Override
            public void onSuccess(List<Device> devices) {
                result.set(devices);
            }

            @Override
            public void onFailure(int code, String message) {
                result.set(Collections.<Device>emptyList());
            }
        });
        // The shared home's one device, 100004, comes after all of the account's own devices.
        List<String> expected = Arrays.asList("100001", "100002", "100003", "100008", "200001", "200002", "100021", "100022",
                "100023", "100024", "100025", "100026", "100004");
        assertEquals(expected, dids(TestCloud.await(result)));
        // Shared-home devices are grouped by the home's id, "2", as parsed from the JSON above.
        assertEquals(Collections.singletonList("100004"), dids(SmartHomeClient.getDeviceManager().getSharedHomeDevices().get("2")));
        // A freshly made DeviceCache returns the same list in the same order.
        assertEquals(expected, dids(new DeviceCache().readDeviceListCache()));
    }
}
