/*
 * Opens the card page of a lamp and of a purifier the way a TV's home tile does, and checks the
 * result against the TestCloud's device state. setUp starts the cloud, syncs its devices into the
 * client, then loads the card configs and spec props and waits until both callbacks report ok,
 * since the page renders from those managers. openFromTile gives a tile its device, presses Enter
 * on it, checks that the started intent targets MIUI10CardActivity and resolves, then builds that
 * activity. await polls a condition while draining the main looper.
 */
package com.xiaomi.smarthome.miui10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.ControlCardInfoManager;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.xiaomi.smarthome.standin.TestCloud;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MIUI10CardActivityTest {
    /**
     * Device ids as they appear in the cloud state's devices array, where device() looks them up.
     */
    private static final String LAMP = "100001";
    private static final String PURIFIER = "100002";
    private TestCloud mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = TestClient.start();
        // Syncing fills the device manager that openFromTile searches for the tile's device.
        TestClient.syncDevices(Collections.emptyList());
        // the card configs and props, as the home screen loads them
        AtomicReference<Object> profile = new AtomicReference<>();
        ControlCardInfoManager.getInstance().loadPropsFromServer(true, callback(profile), "test");
        AtomicReference<Object> spec = new AtomicReference<>();
        MiotSpecCardManager.getInstance().refreshDeviceProps(true, callback(spec));
        // Each callback stores "ok" or the Error itself, so a failed load shows the error in the
        // assertion.
        assertEquals("ok", TestCloud.await(profile));
        assertEquals("ok", TestCloud.await(spec));
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    /**
     * Adapts a manager's callback to an AtomicReference that TestCloud.await can block on.
     */
    private static AsyncCallback<Object, Error> callback(AtomicReference<Object> done) {
        return new AsyncCallback<Object, Error>() {
            @Override
            public void onSuccess(Object result) {
                done.set("ok");
            }

            @Override
            public void onFailure(Error error) {
                done.set(error);
            }
        };
    }

    /**
     * Reads a device's JSON straight from the cloud's live state, so a test sees what a request
     * changed there.
     */
    private JSONObject device(String did) throws Exception {
        JSONArray devices = mCloud.cloud.getState().getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            if (did.equals(devices.getJSONObject(i).getString("did"))) {
                return devices.getJSONObject(i);
            }
        }
        throw new AssertionError("no device " + did);
    }

    /** The card page as the device's home-screen tile opens it on CENTER. */
    private static Activity openFromTile(String did) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceTabView tile = new DeviceTabView(home);
        for (Device device : SmartHomeClient.getDeviceManager().getDeviceList()) {
            if (did.equals(device.did)) {
                tile.setDevice(device);
            }
        }
        tile.onEnterPress();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MIUI10CardActivity.class.getName(), started.getComponent().getClassName());
        // resolveActivity answers null for an activity the manifest does not declare, so this
        // catches a page the tile names but the system could not start.
        assertNotNull("declared", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0));
        return Robolectric.buildActivity(MIUI10CardActivity.class, started).setup().get();
    }

    /**
     * Up to 500 rounds of 10 ms, about five seconds, draining the main looper each round so posted
     * work runs; the final assertTrue fails if the condition never held.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    @Test
    public void theLampsCardPageFromItsTileSetsItsPowerAtTheCloud() throws Exception {
        Activity page = openFromTile(LAMP);
        // CENTER on the focused power button, as the remote presses it
        assertTrue(page.findViewById(R.id.image).requestFocus());
        // DOWN and UP go as a pair to the activity, which passes them to the focused button as a
        // window does with a remote's press.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // The cloud's power prop turns "on" only once the page's request has reached it.
        await(() -> "on".equals(device(LAMP).getJSONObject("props").getString("power")));
    }

    @Test
    public void thePurifiersSpecCardRendersFromTheDocumentTheSpecHostServed() throws Exception {
        Activity page = openFromTile(PURIFIER);
        // The value view exists only after the spec card has rendered, so the test waits before
        // reading it.
        await(() -> page.findViewById(R.id.value) != null);
        // The text must be the purifier's prop value as the cloud serves it.
        assertEquals("12", ((TextView) page.findViewById(R.id.value)).getText().toString());
    }
}
