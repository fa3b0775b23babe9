package com.xiaomi.smarthome.camera.panel.external;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.smarthome.camera.panel.config.MissCameraConfigManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.standin.TestCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.av.ApiHolder;
import app.av.CameraSdkConfig;
import app.av.DeviceApi2;

@RunWith(RobolectricTestRunner.class)
public class CameraPanelExternalTest {

    /** The part of MultCameraManager's DeviceApi2 adapter the config fetch uses: HTTP through the network client. */
    @SuppressWarnings("unchecked")
    private static DeviceApi2 httpApi() {
        // Every DeviceApi2 method lands in this one handler, which reads its arguments by
        // position: three strings, a string map of parameters copied into KeyValuePair entries,
        // then the callback and the parser. Only calls with that shape can go through it, and it
        // always returns null.
        return (DeviceApi2) Proxy.newProxyInstance(DeviceApi2.class.getClassLoader(), new Class<?>[]{DeviceApi2.class}, (proxy, method, args) -> {
            List<KeyValuePair> pairs = new ArrayList<>();
            for (Map.Entry<String, String> e : ((Map<String, String>) args[3]).entrySet()) {
                pairs.add(new KeyValuePair(e.getKey(), e.getValue()));
            }
            SmartHomeClient.getNetworkClient().callHttpApi((String) args[0], (String) args[1], (String) args[2], pairs, (Callback<Object>) args[4], (Parser<Object>) args[5]);
            return null;
        });
    }

    /**
     * Builds a bare DeviceStat holding only model and version; a version of "" is the case with no
     * firmware version.
     */
    private static boolean supported(String model, String version) {
        DeviceStat stat = new DeviceStat();
        stat.model = model;
        stat.version = version;
        return CameraPanelExternal.instance().isCameraSupported(stat);
    }

    @Test
    public void camerasInTheFetchedConfigAreSupported() throws Exception {
        TestCloud cloud = TestClient.start();
        try {
            // The SDK's context and its API are both set before the fetch below is started.
            CameraSdkConfig.appContext = RuntimeEnvironment.getApplication();
            ApiHolder.getInstance().setApi(httpApi());
            CameraPanelExternal.instance().setPanelType(ICameraPanelExternal.TYPE_TV);
            AtomicReference<ArrayList<Integer>> pdids = new AtomicReference<>();
            CameraPanelExternal.instance().getSupportDoorbellPdids(new Callback<ArrayList<Integer>>() {
                @Override
                public void onSuccess(ArrayList<Integer> result) {
                    pdids.set(result);
                }

                @Override
                public void onFailure(int code, String message) {
                }
            });
            // onFailure sets nothing, so a failed fetch shows up only through await.
            assertTrue(TestCloud.await(pdids).contains(6001));

            // a fresh manager answers from the config cached in the preferences
            ReflectionHelpers.setStaticField(MissCameraConfigManager.class, "sInstance", null);
            assertTrue(supported("chuangmi.camera.ipc009", ""));
            // The same model on two firmware versions: 2.0.8_0001 is supported and 2.0.6_0035 is
            // not, so for this model support depends on the version.
            assertTrue(supported("isa.camera.isc5", "2.0.8_0001"));
            assertFalse(supported("isa.camera.isc5", "2.0.6_0035"));
            // A light model is not supported.
            assertFalse(supported("yeelink.light.lamp1", "1.0.0_0001"));
        } finally {
            // Stopped in finally because this test starts the cloud itself rather than in a
            // @Before method.
            cloud.stop();
        }
    }
}
