/*
 * Drives DeviceDetailActivity for three fitness devices in the test cloud's state: the walking
 * pad's speed and mode rows, the spin bike's start button and the treadmill's floating-window row.
 * Each test signs in with the syncing TV account, opens the screen with the Device taken from a
 * device sync, and sends D-pad keys straight to onKeyDown. Results are checked in the device's
 * spec map in the cloud state, which the app's writes change and which the screen reads back when
 * it refreshes.
 */
package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.standin.TestCloud;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.WalkingpadLiveService;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadHelper;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadOp;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailActivityTest {
    /**
     * dids of devices in the sample state; both spec and open look devices up by these.
     */
    private static final String PAD = "100021";
    private static final String SPIN_BIKE = "100026";
    private static final String TREADMILL_M2 = "100025";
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
        return spec(PAD);
    }

    /**
     * Returns the spec object of the device with this did, keyed by siid.piid strings such as
     * "2.4". It is the state's own object, so a put on it changes what the cloud reports.
     */
    private JSONObject spec(String did) throws Exception {
        JSONArray devices = mCloud.cloud.getState().getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            if (did.equals(devices.getJSONObject(i).getString("did"))) {
                return devices.getJSONObject(i).getJSONObject("spec");
            }
        }
        // A did missing from the state fails the test here rather than later as a null spec.
        throw new AssertionError("no device " + did + " in the state");
    }

    /** Opens the device's detail screen as its tile starts it. */
    private static ActivityController<DeviceDetailActivity> open(String did) throws Exception {
        // found keeps the last synced device whose did matches. If none matches it stays null and
        // the intent carries no device.
        Device found = null;
        for (Device device : TestClient.syncDevices(Collections.emptyList())) {
            found = did.equals(device.getDid()) ? device : found;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceDetailActivity.class)
                .putExtra("device", (Parcelable) found);
        return Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup();
    }

    /**
     * The speed is the third row. Null is returned until the adapter exists with at least three
     * rows, so await can poll this before the data loads.
     */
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
        DeviceDetailActivity activity = open(PAD).get();
        // Waits for the first load, which shows the speed as Level 3.0.
        TestCloud.await(() -> "Level 3.0".equals(speedRow(activity)));

        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        activity.findViewById(R.id.item_list).requestFocus();
        // RIGHT on the speed row raises it by 1.0: the cloud's "2.4" goes from 3.0 to 4.0 and the
        // row shows Level 4.0.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestCloud.await(() -> padSpec().getDouble("2.4") == 4.0 && "Level 4.0".equals(speedRow(activity)));

        // Writing 6.0 directly into the state changes the speed without the app. Once the row
        // shows it, RIGHT only raises the max-speed toast and the cloud keeps 6.0, which makes 6.0
        // the top.
        padSpec().put("2.4", 6.0);
        TestCloud.await(() -> "Level 6.0".equals(speedRow(activity)));
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.walkingpad_v2_max_speed_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(6.0, padSpec().getDouble("2.4"), 0);
    }

    /** The walking pad's mode row sets the next mode at the cloud. */
    @Test
    public void theWalkingPadsModeRowSetsTheNextModeAtTheCloud() throws Exception {
        DeviceDetailActivity activity = open(PAD).get();
        TestCloud.await(() -> "Level 3.0".equals(speedRow(activity)));

        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        activity.findViewById(R.id.item_list).requestFocus();
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        // With the list focused, the two extra UPs reach the mode row, and RIGHT there sets mode
        // "2.2" to 2 at the cloud.
        press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        TestCloud.await(() -> padSpec().getInt("2.2") == 2);
    }

    /** The exercise bike's start button runs the bike's start action at the cloud, not a prop write. */
    @Test
    public void theSpinBikesStartRunsItsStartActionAtTheCloud() throws Exception {
        DeviceDetailActivity activity = open(SPIN_BIKE).get();
        ListView list = activity.findViewById(R.id.item_list);
        // The bike's list has two rows once it has loaded.
        TestCloud.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        activity.findViewById(R.id.tv_start).performClick();
        // Start must set the bike's "2.1" to 2 at the cloud and show the pause button in its
        // place.
        TestCloud.await(() -> spec(SPIN_BIKE).getInt("2.1") == 2 && activity.findViewById(R.id.tv_pause).isShown());
    }

    /** The floating-window row turned on opens the window over the TV, with its keep-alive service, once the user leaves. */
    @Test
    public void theFloatingWindowRowOpensTheWindowOnLeaving() throws Exception {
        ActivityController<DeviceDetailActivity> controller = open(TREADMILL_M2);
        ListView list = controller.get().findViewById(R.id.item_list);
        TestCloud.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.requestFocus();
        // down off the row and up again, back on it
        press(controller.get(), KeyEvent.KEYCODE_DPAD_DOWN);
        press(controller.get(), KeyEvent.KEYCODE_DPAD_UP);
        // RIGHT turns the floating-window row on, and the window is expected only after the
        // activity has been paused, stopped and destroyed.
        press(controller.get(), KeyEvent.KEYCODE_DPAD_RIGHT);
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();

        // Started services are read in order and others are skipped until the keep-alive one;
        // service ends up null if it never started.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (service != null && !WalkingpadLiveService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertTrue("the keep-alive service was started", service != null);
        // WalkingPadOp holds the window view in the private static field walking, read with
        // get(null). The wait ends once that view exists and is attached.
        Field window = WalkingPadOp.class.getDeclaredField("walking");
        window.setAccessible(true);
        TestCloud.await(() -> window.get(null) != null && ((View) window.get(null)).isAttachedToWindow());
        // Closes the window so that no window stays attached when the test ends.
        WalkingPadHelper.closeWalkingPadFloatWindow();
    }
}
