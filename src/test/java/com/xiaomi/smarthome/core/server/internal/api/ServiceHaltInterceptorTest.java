package com.xiaomi.smarthome.core.server.internal.api;

import static org.junit.Assert.assertEquals;

import com.xiaomi.smarthome.network.SmartHomeRequestManagerTest;
import com.xiaomi.smarthome.standin.TestCloud;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceHaltInterceptorTest {
    private TestCloud mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = TestCloud.start(null);
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    @Test
    public void aHaltedPathStaysBlockedForItsWaitTime() throws Exception {
        String data = "{\"id\":\"1001\"}";
        // The cloud state's halted object maps a path to its halt answer; editing it changes what
        // the running cloud answers.
        JSONObject halted = mCloud.cloud.getState().getJSONObject("halted");
        halted.put("/home/profile", new JSONObject().put("wait_second", 60).put("toast_message", "busy"));
        assertEquals("failure -127", SmartHomeRequestManagerTest.send("/home/profile", data));
        // the server answers again, but the path is still blocked on this side
        halted.remove("/home/profile");
        // This request runs well within the 60 second wait, so the block set by the first answer
        // still holds.
        assertEquals("failure -127", SmartHomeRequestManagerTest.send("/home/profile", data));
    }
}
