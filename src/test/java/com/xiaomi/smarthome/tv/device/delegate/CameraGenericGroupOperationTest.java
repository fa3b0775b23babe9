/*
 * Drives the camera-group flow from the home screen through playback to exit. The test loads the
 * camera config, then refreshes all home data, presses the first tile of room 1 through
 * DeviceTabView, and follows the started intent into YiCamerasPlayerActivity with the home's two
 * cameras. It waits for the porch camera's video and the garden camera's PIN lock, then enters the
 * PIN in the tile's long-press field. Finally it leaves with BACK and checks that destroying the
 * player releases both cameras' controllers.
 */
package com.xiaomi.smarthome.tv.device.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.syvolin.camera.sdk.AntsCamera;
import com.xiaomi.cameragroup.player.YiCamerasPlayerActivity;
import com.xiaomi.smarthome.camera.ctrl.core.CameraControllerManager;
import com.xiaomi.smarthome.camera.panel.config.MissCameraConfigManager;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.standin.TestCloud;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CameraGenericGroupOperationTest {
    private TestCloud mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = TestClient.start();
        // The TV account is added before any data is loaded, so the refresh below runs with a
        // signed-in user.
        mCloud.addSyncingTvAccount();
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    @Test
    public void theCamerasTileOpensThePlayerOnTheHomesCamerasAndEachIsAskedForVideoTheOneWithAPinOnceItIsEntered() throws Exception {
        // the camera config, then the home's data, as the home screen loads them
        AtomicReference<Object> done = new AtomicReference<>();
        // A failure at either step ends the wait with a value other than "ok", either the error or
        // the message, and the assertEquals then fails on it.
        MissCameraConfigManager.getInstance().loadMissCameraConfig(new Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
                IotHelper.refreshAllData(true, new AsyncCallback<String, Error>() {
                    @Override
                    public void onSuccess(String result) {
                        done.set("ok");
                    }

                    @Override
                    public void onFailure(Error error) {
                        done.set(error);
                    }
                });
            }

            @Override
            public void onFailure(int code, String message) {
                done.set(message);
            }
        });
        assertEquals("ok", TestCloud.await(done));
        // the home's first tile, pressed as the home screen passes on CENTER
        Device first = IotHelper.sData.getRoomDevices("1").get(0).get(0);
        // A bare Activity is enough as the tile's context; the application shadow read below
        // records any activity it starts.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceTabView tile = new DeviceTabView(home);
        tile.setDevice(first);
        assertTrue(tile.onEnterPress());
        // Idling the main looper runs whatever the press posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(YiCamerasPlayerActivity.class.getName(), started.getComponent().getClassName());
        // A non-null resolveActivity shows that the player is declared in the manifest and not
        // only named in the intent.
        assertNotNull("declared", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0));
        // The cameras arrive as a parcelable list under deviceList, ordered 200001 then 200002.
        List<Device> cameras = started.getParcelableArrayListExtra("deviceList");
        assertEquals("200001", cameras.get(0).did);
        assertEquals("200002", cameras.get(1).did);
        ActivityController<YiCamerasPlayerActivity> playing = Robolectric.buildActivity(YiCamerasPlayerActivity.class, started).setup();
        Activity player = playing.get();
        // AntsCamera.camera looks up each camera by its GLNK- prefixed id, and its video field
        // shows whether the player has asked it for video.
        AntsCamera.Camera porch = AntsCamera.camera("GLNK-200001");
        AntsCamera.Camera garden = AntsCamera.camera("GLNK-200002");
        // the garden camera is listed with a PIN (isSetPinCode 1): while the porch camera is asked for
        // video, it shows the lock (the clock moves on past the tiles' loading spinner, 300 ms)
        ViewGroup tiles = player.findViewById(R.id.recycler_view);
        String lock = player.getString(R.string.hint_input_pincode);
        // The child count is checked before getChildAt(1), so the second tile's text is never read
        // while fewer than two tiles exist.
        TestCloud.await(() -> porch.video && tiles.getChildCount() == 2
                && lock.equals(((TextView) tiles.getChildAt(1).findViewById(R.id.tv_info)).getText().toString()));
        View gardenTile = tiles.getChildAt(1);
        assertEquals("Garden camera", ((TextView) gardenTile.findViewById(R.id.deviceTitle)).getText().toString());
        // The locked camera must not be asked for video before its PIN is given.
        assertFalse(garden.video);
        // OK held on it opens the PIN field; its PIN with the keyboard's Done is checked, and then it plays
        gardenTile.performLongClick();
        TestCloud.await(() -> gardenTile.findViewById(R.id.pincodeText).isFocused());
        EditText pinCode = gardenTile.findViewById(R.id.pincodeText);
        pinCode.setText("2468");
        // onEditorAction fires the field's editor-action listener directly, so the PIN check runs
        // without a soft keyboard.
        pinCode.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestCloud.await(() -> garden.video);
        // BACK with no PiP window open leaves the player for the home screen and releases both cameras' controllers
        assertNotNull(CameraControllerManager.INSTANCE.getCameraControllerCache("200002"));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // isFinishing only shows that finish was requested; the controller then drives pause, stop
        // and destroy explicitly, and the controllers are checked after that.
        assertTrue(player.isFinishing());
        playing.pause().stop().destroy();
        assertNull(CameraControllerManager.INSTANCE.getCameraControllerCache("200001"));
        assertNull(CameraControllerManager.INSTANCE.getCameraControllerCache("200002"));
    }
}
