package glnk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvolin.camera.util.SyvoLinUtil;
import com.xiaomi.smarthome.standin.glnk.GlnkStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GlnkClientTest {
    @Test
    public void lanSearchFindsTheCameraOfTheStandInCloud() throws Exception {
        SyvoLinUtil.init(RuntimeEnvironment.getApplication());
        // The synchronized list lets the search's callbacks add from any thread while the test
        // reads it later.
        final List<String> found = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch finished = new CountDownLatch(1);
        LanSearcher searcher = new LanSearcher(GlnkClient.getInstance(), new OnLanSearchListener() {
            @Override
            public void onSearched(String gid, String ip) {
                found.add(gid + "@" + ip);
            }

            @Override
            public void onSearchFinish() {
                finished.countDown();
            }
        });
        // The test requires start to return 0 before it waits for any result.
        assertEquals(0, searcher.start());
        // Waits up to 10 s; await returns false if onSearchFinish never arrives.
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        // Order matters: each entry is gid@ip, and GLNK-200001 must be found before GLNK-200002.
        assertEquals(Arrays.asList("GLNK-200001@127.0.0.1", "GLNK-200002@127.0.0.1"), found);
        searcher.release();
    }

    @Test
    public void channelConnectsToTheLanCameraAndFailsForAnUnknownId() throws Exception {
        assertEquals("connected 127.0.0.1", connect("GLNK-200001"));
        // An unknown id ends in onDisconnected with ERR_DEVICE_NOT_FOUND as its reason.
        assertEquals("disconnected " + GlnkStandIn.ERR_DEVICE_NOT_FOUND, connect("GLNK-UNKNOWN"));
    }

    private static String connect(String gid) throws InterruptedException {
        // Holds the latest callback's outcome; it stays null if none arrives, and connect then
        // returns null.
        final AtomicReference<String> outcome = new AtomicReference<>();
        GlnkChannel channel = new GlnkChannel(new DataSourceListener() {
            @Override
            public void onConnected(int result, String ip, int port) {
                outcome.set("connected " + ip);
            }

            @Override
            public void onDisconnected(int reason) {
                outcome.set("disconnected " + reason);
            }
        });
        channel.setMetaData(gid, "viewer", "", 0, 0, 0);
        assertEquals(0, channel.start());
        // Polls for up to 500 passes of 10 ms, about 5 s, idling the main looper so callbacks
        // posted there run.
        for (int i = 0; i < 500 && outcome.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The channel is released before returning, whether or not a callback arrived.
        channel.release();
        return outcome.get();
    }
}
