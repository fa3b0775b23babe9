/*
 * Checks that PluginHostApiTV, the host API handed to plugins on the TV, sends a device method
 * call and a cloud call through the core client to the test cloud and hands each answer to the
 * caller's callback. Each test gets its own cloud from setUp, and tearDown stops it. The callbacks
 * can run off the test thread, so each result goes into an AtomicReference, and TestCloud.await
 * waits for it and returns its value.
 */
package com.xiaomi.smarthome.tv;

import static org.junit.Assert.assertEquals;

import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.device.api.XmPluginHostApi;
import com.xiaomi.smarthome.homeroom.model.Home;
import com.xiaomi.smarthome.standin.TestCloud;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PluginHostApiTVTest {
    private TestCloud mCloud;

    @Before
    public void setUp() throws Exception {
        // TestClient.start gives the running cloud that tearDown stops, so each test starts with
        // fresh cloud state.
        mCloud = TestClient.start();
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    @Test
    public void callMethodReturnsTheDevicesAnswer() throws Exception {
        // Loads the device list first; callMethod fails for a did the client does not know, as the
        // second call below shows.
        TestClient.syncDevices(Collections.<Home>emptyList());
        final AtomicReference<JSONObject> answer = new AtomicReference<>();
        XmPluginHostApi api = PluginHostApiTV.instance(RuntimeEnvironment.getApplication());
        api.callMethod("100001", "get_prop", new Object[]{"bright", "power"}, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                answer.set(result);
            }

            @Override
            public void onFailure(int code, String message) {
                // An empty object on failure makes getJSONArray("result") below throw, so a failed
                // call fails the test.
                answer.set(new JSONObject());
            }
        }, Parser.DEFAULT_PARSER);
        // The values come back in the order of the requested names: 50 for "bright", then "off"
        // for "power".
        assertEquals("[50,\"off\"]", TestCloud.await(answer).getJSONArray("result").toString());

        // a did the device manager does not know fails at once
        final AtomicReference<String> unknown = new AtomicReference<>();
        api.callMethod("no-such-did", "get_prop", new Object[]{"power"}, new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                unknown.set("success");
            }

            @Override
            public void onFailure(int code, String message) {
                // The code goes into the string, so a wrong code shows in the assertion message.
                unknown.set("failure " + code);
            }
        }, Parser.DEFAULT_PARSER);
        assertEquals("failure -1", TestCloud.await(unknown));
    }

    /** A cloud call's result reaches the caller through the caller's parser. */
    @Test
    public void callSmartHomeApiHandsTheResultThroughTheParser() throws Exception {
        final AtomicReference<String> nickname = new AtomicReference<>();
        // The parser turns the raw response into the "nickname" field, so the expected string
        // proves the result went through it.
        PluginHostApiTV.instance(RuntimeEnvironment.getApplication()).callSmartHomeApi("", "/home/profile",
                new JSONObject().put("id", "1001"), new Callback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        nickname.set(result);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        nickname.set("failure " + code);
                    }
                }, result -> new JSONObject(result).getString("nickname"));
        assertEquals("Stand-in user", TestCloud.await(nickname));
    }
}
