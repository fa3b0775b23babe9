/*
 * Drives SpecControllerManager against the test cloud started for each test. It sets a spec
 * property and reads it back, invokes an action and reads the property that action changes, and
 * checks the error message when a property is unknown. Callbacks are turned into values in
 * AtomicReferences, which TestCloud.await blocks on, so every asynchronous step ends before the
 * next one begins.
 */
package com.mi.iot.service.manager;

import static org.junit.Assert.assertEquals;

import com.mi.iot.common.error.IotError;
import com.mi.iot.common.handler.CommonHandler;
import com.mi.iot.common.handler.CompletedHandler;
import com.mi.iot.common.instance.Action;
import com.mi.iot.common.instance.Device;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.standin.TestCloud;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SpecControllerManagerTest {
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
     * Turns the callback into a string, "ok" or "failed " followed by the error's toString, so
     * tests can assert the outcome and the message in one comparison.
     */
    private static CompletedHandler into(final AtomicReference<String> outcome) {
        return new CompletedHandler() {
            @Override
            public void onSucceed() {
                outcome.set("ok");
            }

            @Override
            public void onFailed(IotError error) {
                outcome.set("failed " + error);
            }
        };
    }

    /**
     * Sends a one-item get request of {did, siid, piid} and returns the first result's "value". On
     * failure an empty array is stored, so getJSONObject(0) throws and the test fails at once
     * rather than waiting.
     */
    private static Object readSpecProp(SpecControllerManager manager, String did, int siid, int piid) throws Exception {
        final AtomicReference<JSONArray> result = new AtomicReference<>();
        manager.getProperties(new JSONArray().put(new JSONObject().put("did", did).put("siid", siid).put("piid", piid)),
                new CommonHandler<JSONArray>() {
                    @Override
                    public void onSucceed(JSONArray answer) {
                        result.set(answer);
                    }

                    @Override
                    public void onFailed(IotError error) {
                        result.set(new JSONArray());
                    }
                });
        return TestCloud.await(result).getJSONObject(0).get("value");
    }

    @Test
    public void setsAndGetsSpecPropertiesAndInvokesAnAction() throws Exception {
        SpecControllerManager manager = SpecControllerManager.getInstance(RuntimeEnvironment.getApplication());

        AtomicReference<String> set = new AtomicReference<>();
        // setProperties takes an object whose "params" array holds {did, siid, piid, value} items;
        // here 70 is written to property 2.2 of device 100001.
        manager.setProperties(new JSONObject().put("params", new JSONArray()
                .put(new JSONObject().put("did", "100001").put("siid", 2).put("piid", 2).put("value", 70))), into(set));
        assertEquals("ok", TestCloud.await(set));
        // The value read back is boxed, so 70 is compared as an Integer.
        assertEquals(70, readSpecProp(manager, "100001", 2, 2));

        // the stand-in's action 2.1 of the lamp turns its spec property 2.1 (on) to true
        Device lamp = new Device();
        lamp.setDeviceId("100001");
        Action toggle = new Action();
        // The aid joins the did, the service iid and the action iid with dots; the lamp object
        // only needs the did.
        toggle.setAid("100001.2.1");
        AtomicReference<String> invoked = new AtomicReference<>();
        manager.invokeAction(lamp, toggle, into(invoked));
        assertEquals("ok", TestCloud.await(invoked));
        assertEquals(true, readSpecProp(manager, "100001", 2, 1));
    }

    @Test
    public void eachFailedSetReportsItsOwnMessage() throws Exception {
        SpecControllerManager manager = SpecControllerManager.getInstance(RuntimeEnvironment.getApplication());
        // Run twice on the same manager: both failures must carry the full message, so the message
        // has to be built for each request.
        for (int i = 0; i < 2; i++) {
            AtomicReference<String> unknownProp = new AtomicReference<>();
            manager.setProperties(new JSONObject().put("params", new JSONArray()
                    .put(new JSONObject().put("did", "100001").put("siid", 9).put("piid", 9).put("value", 1))), into(unknownProp));
            // The cloud's per-property code -6 for the unknown property 9.9 is carried inside the
            // text of the overall error -1002.
            assertEquals("failed IotError{code=-1002, message=server response error: property set error code: -6}",
                    TestCloud.await(unknownProp));
        }
    }
}
