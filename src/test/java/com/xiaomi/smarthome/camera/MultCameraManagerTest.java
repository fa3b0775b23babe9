package com.xiaomi.smarthome.camera;

import static org.junit.Assert.assertEquals;

import app.av.ApiHolder;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.device.api.Parser;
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
public class MultCameraManagerTest {
    private TestCloud mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = TestClient.start();
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    @Test
    public void initInstallsTheCameraApiOverTheHostsDevicesAndCloud() throws Exception {
        TestClient.syncDevices(Collections.<Home>emptyList());
        MultCameraManager.getInstance().init(RuntimeEnvironment.getApplication(), false);

        DeviceStat stat = ApiHolder.getApi().getDeviceByDid("100001");
        assertEquals("yeelink.light.lamp1", stat.model);
        final AtomicReference<JSONObject> answer = new AtomicReference<>();
        ApiHolder.getApi().callMethod("100001", "{\"method\":\"get_prop\",\"params\":[\"bright\",\"power\"]}", new Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                answer.set(result);
            }

            @Override
            public void onFailure(int code, String message) {
                answer.set(new JSONObject());
            }
        }, Parser.DEFAULT_PARSER);
        assertEquals("[50,\"off\"]", TestCloud.await(answer).getJSONArray("result").toString());
    }
}
