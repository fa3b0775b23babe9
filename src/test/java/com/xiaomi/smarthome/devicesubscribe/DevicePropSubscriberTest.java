package com.xiaomi.smarthome.devicesubscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mi.iot.common.error.IotError;
import com.mi.iot.common.handler.CompletedHandler;
import com.mi.iot.service.manager.SpecControllerManager;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.framework.push.PushManager;
import com.xiaomi.smarthome.standin.TestCloud;
import com.xiaomi.smarthome.tv.device.delegate2.SubscribeCallBack;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadPropertiesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DevicePropSubscriberTest {
    /**
     * Spec URN passed to WalkingPadPropertiesUtil to name the treadmill's distance property and
     * its subscribed properties.
     */
    private static final String M1 = "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2";
    private TestCloud mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = TestClient.start();
        // Cleared so that PushManager is built again for this test's client rather than kept from
        // an earlier test.
        ReflectionHelpers.setStaticField(PushManager.class, "sInstance", null);
        // The spec values are keyed as siid.piid; setDistance below writes siid 2, piid 5, which
        // is the "2.5" entry.
        mCloud.cloud.getState().getJSONArray("devices").put(new JSONObject().put("did", "100007").put("model", "ksmb.treadmill.m1")
                .put("isOnline", true).put("spec", new JSONObject().put("2.5", 0).put("2.7", 0)));
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    @Test
    public void aTreadmillsPushedDistanceReachesTheListenerUntilDestroyed() throws Exception {
        // Registered before subscribing; the pushes below are delivered to it through
        // onReceiveMessage.
        PushManager.getInstance().registerPushService();
        final AtomicReference<String> changed = new AtomicReference<>();
        SubscribeCallBack callBack = new SubscribeCallBack(new SubscribeCallBack.OnStateChangedListener() {
            @Override
            public void onStateChanged(String did, String prop, Object value) {
                // Only the distance property is recorded, and any other property in a push is
                // ignored.
                if (WalkingPadPropertiesUtil.isKeyContained(prop, WalkingPadPropertiesUtil.getPropDistance(M1))) {
                    changed.set(did + " " + value);
                }
            }

            @Override
            public List<String> getSubscribePropName(String did) {
                return WalkingPadPropertiesUtil.getSubscribePropName(M1);
            }
        });
        // Only the did is set, and the subscriber is given this bare device.
        Device treadmill = new Device();
        treadmill.did = "100007";
        DevicePropSubscriber subscriber = new DevicePropSubscriber();
        subscriber.init(Collections.singletonList(treadmill), callBack);
        JSONObject state = mCloud.cloud.getState();
        // Subscribing is asynchronous, so the test waits until the subscription id is stored and
        // the cloud holds exactly one subscription.
        awaitSubscribed(subscriber, state);
        // The first subscription's keys come from getSubscribePropName and must contain prop.2.5.
        assertTrue(state.getJSONArray("subscriptions").getJSONObject(0).getJSONArray("keys").toString().contains("prop.2.5"));
        // a new subscription ends the old one at the cloud
        subscriber.subscribe(Collections.singletonMap("100007", Collections.singletonList("prop.2.5")));
        awaitSubscribed(subscriber, state);
        // One subscription remains and it now has only the single key, so the new call replaced
        // the first subscription rather than adding a second.
        assertEquals("[\"prop.2.5\"]", state.getJSONArray("subscriptions").getJSONObject(0).getJSONArray("keys").toString());

        // Setting the property at the cloud is what produces the push message read on the next
        // line; 1534 is the value the listener must report.
        setDistance(1534);
        // The cloud's first recorded push message is handed to PushManager directly, with type
        // "device".
        PushManager.getInstance().onReceiveMessage("device", state.getJSONArray("pushes").getJSONObject(0).getString("message"));
        assertEquals("100007 1534", TestCloud.await(changed));

        subscriber.destroy();
        assertTrue(subscriber.hasDestroyed());
        // Reset so that any later value can only come from the second delivery.
        changed.set(null);
        PushManager.getInstance().onReceiveMessage("device", state.getJSONArray("pushes").getJSONObject(0).getString("message"));
        // Idling the main looper runs any posted listener call before the null check, so a
        // delivery posted rather than made inline is still caught.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(changed.get());
    }

    /** Until the cloud's subscription id is back and the cloud holds one subscription. */
    private static void awaitSubscribed(DevicePropSubscriber subscriber, JSONObject state) throws Exception {
        // Polls up to 1000 times, 10 ms apart, idling the main looper each time, so it waits about
        // 10 seconds at most; the assertion after the loop catches a timeout. mSubIds is read by
        // reflection as the sign that the cloud's subscription id came back.
        for (int i = 0; i < 1000 && (ReflectionHelpers.<Map<?, ?>>getField(subscriber, "mSubIds").isEmpty()
                || state.optJSONArray("subscriptions") == null || state.getJSONArray("subscriptions").length() != 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, state.getJSONArray("subscriptions").length());
    }

    private static void setDistance(int metres) throws Exception {
        final AtomicReference<String> set = new AtomicReference<>();
        // Writes the given value to siid 2, piid 5 of did 100007 through the spec controller, then
        // waits for "ok"; on failure the assertion shows the IotError text.
        SpecControllerManager.getInstance(RuntimeEnvironment.getApplication()).setProperties(new JSONObject().put("params", new JSONArray()
                .put(new JSONObject().put("did", "100007").put("siid", 2).put("piid", 5).put("value", metres))), new CompletedHandler() {
            @Override
            public void onSucceed() {
                set.set("ok");
            }

            @Override
            public void onFailed(IotError error) {
                set.set("failed " + error);
            }
        });
        assertEquals("ok", TestCloud.await(set));
    }
}
