/*
 * Checks ConsumablesActivity against the test cloud's consumables data. With the sample state,
 * exactly one device is listed as running low. With the consumables array emptied, the empty view
 * shows and DPAD_CENTER is left unhandled. Each test starts its own cloud and stops it in finally.
 * open signs in and syncs homes before building the activity, so the screen's first load sees
 * synced data.
 */
package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.standin.TestCloud;
import com.xiaomi.smarthome.tv.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class ConsumablesActivityTest {

    @Test
    public void listsTheDevicesWhoseConsumablesRunLow() throws Exception {
        TestCloud cloud = TestClient.start();
        try {
            ConsumablesActivity activity = open(cloud);
            RecyclerView list = activity.findViewById(R.id.consumableRecyclerView);
            // Up to 1000 rounds of 10 ms each, about 10 s, until the adapter has items. The main
            // looper is run every round so that posted results get delivered.
            for (int i = 0; i < 1000 && list.getAdapter().getItemCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // An explicit measure and layout at 1920 by 1080 gives the list its rows, so
            // getChildAt(0) below is a bound row.
            list.measure(1920, 1080);
            list.layout(0, 0, 1920, 1080);
            shadowOf(Looper.getMainLooper()).idle();

            // the purifier's filter at 8%; the lamp's bulb is ignored
            assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_consumables).getVisibility());
            assertEquals(1, list.getAdapter().getItemCount());
            TextView name = list.getChildAt(0).findViewById(R.id.tv_device_name);
            assertEquals("Air purifier", name.getText().toString());
            assertEquals(activity.getString(R.string.consumables_unenough),
                    ((TextView) activity.findViewById(R.id.tv_consumables_title)).getText().toString());
        } finally {
            cloud.stop();
        }
    }

    /** With no consumable running low, OK on the empty screen does nothing. */
    @Test
    public void okOnTheEmptyScreenDoesNothing() throws Exception {
        TestCloud cloud = TestClient.start();
        try {
            // The state is edited before open, so the screen's first fetch already sees an empty
            // consumables array.
            cloud.cloud.getState().put("consumables", new JSONArray());
            ConsumablesActivity activity = open(cloud);
            TestCloud.await(() -> activity.findViewById(R.id.ll_consumable_empty).getVisibility() == View.VISIBLE);

            // onKeyDown returning false means the activity left the key unhandled.
            assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
        } finally {
            cloud.stop();
        }
    }

    /** Signs in with the TV's account, which syncs, syncs the homes and opens the screen. */
    private static ConsumablesActivity open(TestCloud cloud) throws Exception {
        cloud.addSyncingTvAccount();
        TestClient.syncHomes();
        return Robolectric.buildActivity(ConsumablesActivity.class).setup().get();
    }
}
