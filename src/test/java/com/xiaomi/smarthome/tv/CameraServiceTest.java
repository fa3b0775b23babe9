/*
 * Talks to CameraService the way a voice app would: through a Messenger bound to the service, with
 * replies collected by a main-looper handler. Before each test, setUp queries the PiP device and
 * expects an empty answer. One test opens the PiP for a known camera and runs the window service
 * it starts. It then waits for the player to ask the camera for video, closes the PiP and checks
 * that the connection is dropped after 30 s. The other test shows that an unknown camera starts no
 * window but is still echoed to the querier.
 */
package com.xiaomi.smarthome.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.syvolin.camera.sdk.AntsCamera;
import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.service.CameraPipWindowService;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.standin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraServiceTest {
    private TestCloud mCloud;
    private Messenger mService;
    /** What the service sends back to the querying app. */
    private final List<Message> mReplies = new ArrayList<>();
    /**
     * The handler sits on the main looper, so replies arrive only while that looper is idled,
     * which send does after each message.
     */
    private final Messenger mReplyTo = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message once it has been handled, so a copy is kept.
            mReplies.add(Message.obtain(msg));
        }
    });

    @Before
    public void setUp() throws Exception {
        mCloud = TestClient.start();
        TestClient.syncDevices(Collections.emptyList());
        // Clearing these means getNextStartedService later returns only a service started by the
        // test itself.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // bound as the voice app binds the service the manifest declares
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), CameraService.class.getName());
        CameraService service = Robolectric.buildService(CameraService.class, intent).create().get();
        mService = new Messenger(service.onBind(intent));
        // This first reply is index 0 in every test, so later replies count from 1.
        send(CameraService.QUERY_PIP_DEVICE, null);
        assertEquals(1, mReplies.size());
        assertEquals(CameraService.RESPONSE_PIP_DEVICE, mReplies.get(0).what);
        assertTrue("no PiP yet", mReplies.get(0).getData().isEmpty());
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    /**
     * With a null did no data Bundle is attached; otherwise the name, model and did go with the
     * message. The idle afterwards delivers any reply before send returns.
     */
    private void send(int what, String did) throws Exception {
        Message msg = Message.obtain(null, what);
        msg.replyTo = mReplyTo;
        if (did != null) {
            Bundle data = new Bundle();
            data.putString(CameraService.KEY_NAME, "Porch camera");
            data.putString(CameraService.KEY_MODEL, "yunyi.camera.v1");
            data.putString(CameraService.KEY_DID, did);
            msg.setData(data);
        }
        mService.send(msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openingThePipForANamedCameraShowsItAndClosingItTellsTheQuerier() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        send(CameraService.OPEN_PIP, "200001");
        // the PiP window service the camera tool starts, run as Android runs it
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CameraPipWindowService.class.getName(), started.getComponent().getClassName());
        // The window service is created and then given one start command, with flags 0 and start
        // id 1.
        CameraPipWindowService window = Robolectric.buildService(CameraPipWindowService.class, started).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        // started with startForegroundService, it goes to the foreground though notifications are not allowed
        assertNotNull(shadowOf(window).getLastForegroundNotification());

        CameraPipWindowManager pip = CameraPipWindowManager.getInstance();
        assertTrue(pip.isCameraPipSwitchOpen());
        assertEquals("200001", pip.getCurrentCameraDid());
        // The second reply reports the opened camera with the name and did that were sent.
        assertEquals(2, mReplies.size());
        assertEquals("Porch camera", mReplies.get(1).getData().getString(CameraService.KEY_NAME));
        assertEquals("200001", mReplies.get(1).getData().getString(CameraService.KEY_DID));
        // the window plays: its player connects to the camera (P2P id from the stand-in cloud) and asks for video
        AntsCamera.Camera camera = AntsCamera.camera("GLNK-200001");
        // The player connects off the main thread, so this polls for up to about 5 s.
        for (int i = 0; i < 500 && !camera.video; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(camera.video);

        send(CameraService.CLOSE_PIP, null);
        assertFalse(pip.isCameraPipSwitchOpen());
        assertNull(pip.getCurrentCameraDid());
        // a camera of the MISS config keeps its connection 30 s for a quick reopen, then lets it go
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(camera.video);
        assertEquals(3, mReplies.size());
        // The third reply, sent after the close, carries an empty Bundle, the same as the "no PiP"
        // answer.
        assertTrue(mReplies.get(2).getData().isEmpty());
    }

    @Test
    public void aCameraTheAccountLacksOpensNoPip() throws Exception {
        // 299999 is a did the signed-in account does not have.
        send(CameraService.OPEN_PIP, "299999");

        // A null here means no window service was started at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertFalse(CameraPipWindowManager.getInstance().isCameraPipSwitchOpen());
        // the service tells the querier the camera it was asked for: it is not told the window failed
        assertEquals(2, mReplies.size());
        assertEquals(CameraService.RESPONSE_PIP_DEVICE, mReplies.get(1).what);
        assertEquals("299999", mReplies.get(1).getData().getString(CameraService.KEY_DID));
    }
}
