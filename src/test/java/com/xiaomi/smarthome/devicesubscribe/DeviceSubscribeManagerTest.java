package com.xiaomi.smarthome.devicesubscribe;

import static org.junit.Assert.assertEquals;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.framework.push.PushManager;
import com.xiaomi.smarthome.standin.TestCloud;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DeviceSubscribeManagerTest {
    private TestCloud mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = TestClient.start();
        ReflectionHelpers.setStaticField(PushManager.class, "sInstance", null);
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    @Test
    public void aPushOfASubscribedPropReachesTheCallback() throws Exception {
        PushManager.getInstance().registerPushService();
        final AtomicReference<String> subId = new AtomicReference<>();
        final AtomicReference<JSONArray> received = new AtomicReference<>();
        DeviceSubscribeManager.getInstance().startSubscribe("100001", 0, Collections.singletonList("prop.power"), 10, new SubscribeCallback() {
            @Override
            public void onSuccess(String id) {
                subId.set(id);
            }

            @Override
            public void onFailure(Error error) {
                subId.set("failed: " + error);
            }

            @Override
            public void onReceive(String did, String model, JSONArray prop) {
                received.set(prop);
            }
        });
        TestCloud.await(subId);
        final AtomicReference<Object> switched = new AtomicReference<>();
        SmartHomeClient.getNetworkClient().callMethod("yeelink.light.lamp1", "100001", "set_power", new Object[]{"on"}, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                switched.set(result);
            }

            @Override
            public void onFailure(int code, String message) {
                switched.set(message);
            }
        }, Parser.DEFAULT_PARSER);
        TestCloud.await(switched);
        // the push service hands the cloud's push to the TV it is bound to
        JSONObject push = mCloud.cloud.getState().getJSONArray("pushes").getJSONObject(0);
        assertEquals(PushManager.getInstance().getPushId(), push.getString("regid"));
        PushManager.getInstance().onReceiveMessage("device", push.getString("message"));
        JSONObject attr = received.get().getJSONObject(0);
        assertEquals("prop.power", attr.getString("key"));
        assertEquals("on", attr.getJSONArray("value").getString(0));
    }
}
