/*
 * Checks that RnInitManager.init sets up the providers the plugin native modules read, with
 * MIOTDeviceModule.getDeviceList as the probe. setUp starts a TestCloud and clears the manager's
 * singleton, so init runs again for this test. The devices synced from the cloud must come back
 * through the module in the same order, after a success flag.
 */
package com.xiaomi.smarthome.rn.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.framework.plugin.rn.nativemodule.MIOTDeviceModule;
import com.xiaomi.smarthome.standin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RnInitManagerTest {
    private TestCloud mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = TestClient.start();
        ReflectionHelpers.setStaticField(RnInitManager.class, "sInstance", null);
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    @Test
    public void initSetsUpTheProvidersThatThePluginModulesCall() throws Exception {
        List<Device> devices = TestClient.syncDevices(Collections.emptyList());
        RnInitManager.getInstance().init(RuntimeEnvironment.getApplication());

        final List<Object[]> answers = new ArrayList<>();
        // Each callback invocation is collected, so the test can check there was exactly one.
        new MIOTDeviceModule(new ReactApplicationContext(RuntimeEnvironment.getApplication())).getDeviceList(new Callback() {
            @Override
            public void invoke(Object... args) {
                answers.add(args);
            }
        });

        // The answer is checked right after the call, so getDeviceList must have answered on this
        // thread without waiting.
        assertEquals(1, answers.size());
        assertEquals(true, answers.get(0)[0]);
        ReadableArray list = (ReadableArray) answers.get(0)[1];
        // A non-empty list keeps the loop below from passing with nothing compared.
        assertTrue(devices.size() > 0);
        assertEquals(devices.size(), list.size());
        for (int i = 0; i < devices.size(); i++) {
            assertEquals(devices.get(i).did, list.getMap(i).getString("did"));
        }
    }
}
