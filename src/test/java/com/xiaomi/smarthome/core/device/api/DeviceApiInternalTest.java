package com.xiaomi.smarthome.core.device.api;

import static org.junit.Assert.assertEquals;

import com.xiaomi.smarthome.framework.api.AsyncResponseCallback;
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
        mCloud = TestCloud.start(null);
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    private static JSONObject rpc(String content) throws Exception {
        final AtomicReference<String> answer = new AtomicReference<>();
        DeviceApiInternal.getInstance().rpcAsync("yeelink.light.lamp1", "100001", content, new AsyncResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                answer.set(result);
            }

            @Override
            public void onFailure(int errorCode) {
                answer.set("failure " + errorCode);
            }

            @Override
            public void onFailure(int errorCode, Object errorInfo) {
                answer.set("failure " + errorCode + " " + errorInfo);
            }
        });
        return new JSONObject(TestCloud.await(answer));
    }

    @Test
    public void setPropThenGetPropReadsTheValueBack() throws Exception {
        JSONObject set = rpc("{\"id\":1,\"method\":\"set_bright\",\"params\":[80]}");
        assertEquals(0, set.getInt("code"));
        JSONObject get = rpc("{\"id\":2,\"method\":\"get_prop\",\"params\":[\"bright\",\"power\"]}");
        assertEquals("[80,\"off\"]", get.getJSONArray("result").toString());
    }
}
