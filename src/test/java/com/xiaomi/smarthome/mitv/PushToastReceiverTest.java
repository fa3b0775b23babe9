/*
 * Sends alarm pushes as broadcasts and checks that only a recent one opens the TV's P0 warning
 * window. alarmPush puts a JSON body inside a JSON content string, so the receiver parses two
 * levels, with the event time in seconds held as a string. Each test gets a fresh TestCloud,
 * started before and stopped after it.
 */
package com.xiaomi.smarthome.mitv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.standin.TestCloud;
import com.xiaomi.smarthome.tv.TvP0WarningWindowManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushToastReceiverTest {
    private TestCloud mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = TestClient.start();
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    private static Intent alarmPush(long timeSeconds) throws Exception {
        // The msgId is built from the time, so the two pushes never share an id.
        JSONObject body = new JSONObject().put("did", "100001").put("msgId", "m" + timeSeconds)
                .put("alertType", "smoke").put("time", String.valueOf(timeSeconds));
        JSONObject content = new JSONObject().put("type", "alarm").put("model", "lumi.sensor_smoke.v1")
                .put("body", body.toString());
        return new Intent("com.xiaomi.smarthome.ACTION_RECEIVE_COMPLETE_PUSH_CONTENT")
                .putExtra("content", content.toString()).putExtra("title", "Smoke")
                .putExtra("description", "Smoke in the kitchen").putExtra("passThrough", 1);
    }

    @Test
    public void aP0AlarmShowsTheWarningAndAPushOlderThanADayIsDropped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis() / 1000;

        // Two days back is past one day, so this push must be dropped; idleMainLooper runs the
        // receiver before the check.
        context.sendBroadcast(alarmPush(now - 2 * 86400));
        ShadowLooper.idleMainLooper();
        assertFalse(TvP0WarningWindowManager.getInstance().hasP0WarningWindow());

        // One minute old is within a day, so this push opens the window; the old push goes first,
        // since a window already open would make the assertFalse above meaningless.
        context.sendBroadcast(alarmPush(now - 60));
        ShadowLooper.idleMainLooper();
        assertTrue(TvP0WarningWindowManager.getInstance().hasP0WarningWindow());
    }
}
