/*
 * Binds SmartHomeTvService as another app would, with the TV's system account set to sync. Each
 * call answers through an ISmartHomeTvCallback, which Reply records and waits for. The scene test
 * sets the current room and keeps asking for scenes while the service answers 105 and its sync
 * runs. It then runs the one scene found and checks the device's power at the cloud. The
 * signed-out test clears the Mi account and expects error 102.
 */
package com.xiaomi.smarthome.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.standin.TestCloud;
import com.xiaomi.smarthome.tv.core.room.CurrentRoomHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SmartHomeTvServiceTest {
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

    /** What another app gets from binding the service the manifest declares. */
    private static ISmartHomeTvService bind() {
        // The explicit class-name intent matches how an outside app reaches the declared service.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), SmartHomeTvService.class.getName());
        SmartHomeTvService service = Robolectric.buildService(SmartHomeTvService.class, intent).create().get();
        return ISmartHomeTvService.Stub.asInterface(service.onBind(intent));
    }

    /** The callback's answer: true or false (success or failure) and its Bundle. */
    private static final class Reply extends ISmartHomeTvCallback.Stub {
        final AtomicReference<Boolean> success = new AtomicReference<>();
        Bundle bundle;

        @Override
        public void onSuccess(Bundle result) {
            bundle = result;
            success.set(true);
        }

        @Override
        public void onFailure(Bundle result) {
            bundle = result;
            success.set(false);
        }

        /**
         * The same object is returned even after a timeout; success is then null, and unboxing it
         * in the caller throws.
         */
        Reply await() throws InterruptedException {
            TestCloud.await(success);
            return this;
        }
    }

    /**
     * This is a linear search over the state's devices, and it fails the test if the did is
     * missing.
     */
    private static JSONObject device(JSONObject state, String did) throws Exception {
        JSONArray devices = state.getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            if (did.equals(devices.getJSONObject(i).getString("did"))) {
                return devices.getJSONObject(i);
            }
        }
        throw new AssertionError("no device " + did);
    }

    @Test
    public void listsTheShownRoomsScenesAndRunsOneAtTheCloud() throws Exception {
        // the home screen shows the living room
        CurrentRoomHelper.setCurrentRoomInfo("11", "Living room");
        ISmartHomeTvService service = bind();
        Reply reply = new Reply();
        service.getSceneList(reply);
        // 105 (data not ready) starts the sync; the caller asks again a second later
        for (int i = 0; i < 20 && !reply.await().success.get(); i++) {
            assertEquals(105, reply.bundle.getInt("error_code"));
            for (int j = 0; j < 20; j++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            reply = new Reply();
            service.getSceneList(reply);
        }
        // The bundle is the failure message, so a failed answer shows its error code.
        assertTrue(String.valueOf(reply.bundle), reply.await().success.get());
        // The keys are spelled as the service writes them.
        assertEquals("Home", reply.bundle.getString("hoom_name"));
        assertEquals("1", reply.bundle.getString("hoom_id"));
        assertEquals("11", reply.bundle.getString("room_id"));
        JSONArray scenes = new JSONArray(reply.bundle.getString("scene_list"));
        // Room 11 has exactly one scene, and that scene is Movie.
        assertEquals(scenes.toString(), 1, scenes.length());
        assertEquals("Movie", scenes.getJSONObject(0).getString("name"));

        Reply run = new Reply();
        // The scene is run by the id and type from the listing.
        service.excuteScene(scenes.getJSONObject(0).getLong("id"), scenes.getJSONObject(0).getInt("type"), run);
        assertTrue(run.await().success.get());
        // Running the scene set device 100001's power property to "on" in the cloud state.
        assertEquals("on", device(mCloud.cloud.getState(), "100001").getJSONObject("props").getString("power"));
    }

    @Test
    public void signedOutGetsNotLogin() throws Exception {
        // Clearing the Mi account while the TV account stays makes the service answer 102 instead
        // of starting a sync.
        SmartHomeClient.getAccountClient().clearMiAccount();
        Reply reply = new Reply();
        bind().getSceneList(reply);
        assertFalse(reply.await().success.get());
        assertEquals(102, reply.bundle.getInt("error_code"));
    }
}
