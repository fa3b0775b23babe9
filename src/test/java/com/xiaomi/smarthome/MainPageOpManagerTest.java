/*
 * Syncs the devices from the test cloud, including a second home, loads their props from the
 * server, and checks that each lamp's first render pair on the main page reflects its power state.
 * The props must be fully loaded before getDeviceRenderData is read, so the test blocks on the
 * load callback first.
 */
package com.xiaomi.smarthome;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.homeroom.model.Home;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.ControlCardInfoManager;
import com.xiaomi.smarthome.standin.TestCloud;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MainPageOpManagerTest {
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
     * Reads the first pair of render data for the device, the power toggle according to the test's
     * comment, and returns its state part.
     */
    private static Object firstState(String did) {
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        Pair first = MainPageOpManager.getInstance().getDeviceRenderData(device).get(0);
        return first.first;
    }

    @Test
    public void theLampsPowerPropGivesTheFirstRenderState() throws Exception {
        // 100001 is off, 100004 (in the shared home) is on; both lamps' card has the power toggle first
        TestClient.syncDevices(Collections.singletonList(Home.parse(new JSONObject("{\"id\":\"2\",\"uid\":2002}"))));
        final AtomicReference<Object> loaded = new AtomicReference<>();
        // Failure stores the Error itself, so the assertion below shows it in place of "ok".
        ControlCardInfoManager.getInstance().loadPropsFromServer(true, new AsyncCallback<Object, Error>() {
            @Override
            public void onSuccess(Object result) {
                loaded.set("ok");
            }

            @Override
            public void onFailure(Error error) {
                loaded.set(error);
            }
        }, "updatePropValue");
        assertEquals("ok", TestCloud.await(loaded));
        // NOR for the lamp that is off, SELECTED for the one that is on.
        assertEquals(CardItem.State.NOR, firstState("100001"));
        assertEquals(CardItem.State.SELECTED, firstState("100004"));
    }
}
