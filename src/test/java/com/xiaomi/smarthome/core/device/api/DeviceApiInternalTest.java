package com.xiaomi.smarthome.core.device.api;

import static org.junit.Assert.assertEquals;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.standin.TestCloud;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DeviceApiInternalTest {
    private TestCloud mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = TestClient.start();
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    /** A device RPC as the app sends it: through the network client, to the device's model. */
    private static JSONObject rpc(String content) throws Exception {
        final AtomicReference<JSONObject> answer = new AtomicReference<>();
        SmartHomeClient.getNetworkClient().rpcAsync("yeelink.light.lamp1", "100001", content, false,
                new AsyncCallback<JSONObject, Error>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        answer.set(result);
                    }

                    @Override
                    public void onFailure(Error error) {
                        answer.set(new JSONObject());
                    }
                }, true);
        return TestCloud.await(answer);
    }

    @Test
    public void setPropThenGetPropReadsTheValueBack() throws Exception {
        JSONObject set = rpc("{\"id\":1,\"method\":\"set_bright\",\"params\":[80]}");
        assertEquals(0, set.getInt("code"));
        JSONObject get = rpc("{\"id\":2,\"method\":\"get_prop\",\"params\":[\"bright\",\"power\"]}");
        assertEquals("[80,\"off\"]", get.getJSONArray("result").toString());
    }
}
