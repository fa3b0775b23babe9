package com.xiaomi.smarthome.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.library.util.GlobalHandlerManager;
import com.xiaomi.smarthome.stat.report.StatLogSender;
import com.xiaomi.smarthome.standin.TestCloud;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatTest {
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
    public void statEventIsQueuedAndUploaded() throws Exception {
        // the sender starts once a process, on the global worker thread, and keeps its day files: an
        // earlier test's activity started it in this sandbox, on that test's thread and files folder
        ReflectionHelpers.setStaticField(GlobalHandlerManager.class, "sInstance", null);
        ReflectionHelpers.setStaticField(StatLogSender.class, "sStarted", false);
        // Visitors kept by the singleton from an earlier start would otherwise carry over into
        // this run.
        ReflectionHelpers.<Map<?, ?>>getField(StatLogSender.getInstance(), "mVisitors").clear();
        // The argument 2 comes back in the upload as value.type.
        STAT.mjtv.tv_click_main_act(2);
        StatLogSender.startSendStatLogs();
        JSONArray logs = null;
        // The loop polls for about 10 s. optJSONArray gives null while the key is absent, which
        // keeps the loop going.
        for (int i = 0; i < 1000 && logs == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            // The read holds the cloud object's monitor, so it does not run in the middle of an
            // update made under the same lock.
            synchronized (mCloud.cloud) {
                logs = mCloud.cloud.getState().optJSONArray("stat_logs");
            }
        }
        assertNotNull(logs);
        assertEquals(1, logs.length());
        JSONObject stat = logs.getJSONObject(0);
        assertEquals("mjtv", stat.getString("type"));
        assertEquals("tv_click_main_act", stat.getString("key"));
        assertEquals(2, stat.getJSONObject("value").getInt("type"));
    }
}
