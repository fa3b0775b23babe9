package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.widget.ListView;

import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.standin.TestCloud;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.bean.ItemDetailV2Bean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailActivityTest {
    private static final String PAD = "100021";
    private TestCloud mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = TestClient.start();
        // signed in with the TV's account, which syncs the app's data
        mCloud.addSyncingTvAccount();
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    private JSONObject padSpec() throws Exception {
        JSONArray devices = mCloud.cloud.getState().getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            if (PAD.equals(devices.getJSONObject(i).getString("did"))) {
                return devices.getJSONObject(i).getJSONObject("spec");
            }
        }
        throw new AssertionError("no walking pad in the state");
    }

    /** Runs the main looper, its clock moving on (the view fetches every 3 s), until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    private static String speedRow(DeviceDetailActivity activity) {
        ListView list = activity.findViewById(R.id.item_list);
        return list.getAdapter() == null || list.getAdapter().getCount() < 3 ? null
                : ((ItemDetailV2Bean) list.getAdapter().getItem(2)).getContent();
    }

    private static void press(DeviceDetailActivity activity, int keyCode) {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void theWalkingPadsSpeedKeySetsItsSpeedAtTheCloudAndStopsAtItsTop() throws Exception {
        Device pad = null;
        for (Device device : TestClient.syncDevices(Collections.emptyList())) {
            pad = PAD.equals(device.getDid()) ? device : pad;
        }
        // as the device tile starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class)
                .putExtra("device", (Parcelable) pad);
        DeviceDetailActivity activity = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().get();
        await(() -> "Level 3.0".equals(speedRow(activity)));

        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        activity.findViewById(R.id.item_list).requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        await(() -> padSpec().getDouble("2.4") == 4.0 && "Level 4.0".equals(speedRow(activity)));

        padSpec().put("2.4", 6.0);
        await(() -> "Level 6.0".equals(speedRow(activity)));
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.walkingpad_v2_max_speed_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(6.0, padSpec().getDouble("2.4"), 0);
    }
}
