/*
 * Drives the scene screens under Robolectric against a TestCloud that setUp starts and signs in
 * with a syncing TV account, then blocks until the homes and the home's scenes have loaded. Each
 * test builds its own activity over that loaded data. The first reorders and hides scenes through
 * focus, mode broadcasts and key presses, and checks the stored order after the screen is
 * destroyed and rebuilt. The second reads the QR link a recommended scene builds, and the third
 * taps a scene in the home header and polls the cloud's device state. tearDown stops the cloud
 * after every test.
 */
package com.xiaomi.smarthome.tv.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.core.MainDataManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.core.home.SyncAllDataCallback;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.standin.TestCloud;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.adpater.RecyclerSceneSelectAdapter;
import com.xiaomi.smarthome.tv.core.room.CurrentRoomHelper;
import com.xiaomi.smarthome.tv.model.SceneForUI;
import com.xiaomi.smarthome.tv.model.SceneRecommandDetailInfo;
import com.xiaomi.smarthome.tv.scene.SceneDataUtil;
import com.xiaomi.smarthome.tv.ui.view.HomeHeaderView;
import com.xiaomi.smarthome.tv.ui.view.SceneDetailPopWindow;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SceneActivityTest {
    /**
     * Room id used for the whole home rather than one room; it is also the key under which the
     * scene order is stored and read back.
     */
    private static final String WHOLE_HOME = "-1";
    /**
     * Started anew in setUp and stopped in tearDown; the header test reads its device state to see
     * a scene's effect.
     */
    private TestCloud mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = TestClient.start();
        // signed in with the TV's account, which syncs; homes, then the home's scenes, loaded
        mCloud.addSyncingTvAccount();
        // Ends as "ok" only when both the sync and the scene load succeed; otherwise it carries
        // the failing step and its error, so the assertion message shows which step broke.
        AtomicReference<String> done = new AtomicReference<>();
        // The scenes load only inside the sync's onSuccess, so they are always fetched after the
        // home list exists.
        SmartHomeClient.getHomeManger().startSyncAllData(new SyncAllDataCallback() {
            @Override
            public void onSuccess() {
                MainDataManager.getInstance().loadHomeDataFromServer(new AsyncCallback<Object, Error>() {
                    @Override
                    public void onSuccess(Object result) {
                        done.set("ok");
                    }

                    @Override
                    public void onFailure(Error error) {
                        done.set("scenes failed " + error);
                    }
                });
            }

            @Override
            public void onFailed(int code, String error) {
                done.set("failed " + code + " " + error);
            }
        });
        // A failure text from either callback fails set-up here, before any test body runs.
        assertEquals("ok", TestCloud.await(done));
    }

    @After
    public void tearDown() {
        mCloud.stop();
    }

    /**
     * Keeps the list order, so a whole list compares in one assertEquals against Arrays.asList.
     */
    private static List<String> ids(List<SceneForUI> scenes) {
        List<String> ids = new ArrayList<>();
        for (SceneForUI scene : scenes) {
            ids.add(scene.getId());
        }
        return ids;
    }

    /**
     * A RecyclerView creates item views only when laid out, so it is measured at exactly 1920 wide
     * and at most 1080 high, then laid out. Without this, findViewHolderForAdapterPosition returns
     * null and .itemView throws. The position must fall among the laid-out items.
     */
    private static View item(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1920, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Idling the main looper after the send lets the activity's receiver switch mode before the
     * next key press or click.
     */
    private static void mode(Activity activity, int tab) {
        // as the scene's edit window sends it
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(SceneDetailPopWindow.ACTION_CHANGE_SCENE_MODE)
                .putExtra(SceneDetailPopWindow.KEY_SELECT_TAB, tab));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theScenesChosenAndOrderedForARoomAreSavedAndReadBack() throws Exception {
        // Id of the recommended scene, which starts third on the home page and must end in the
        // list of scenes off it.
        String template = "1323546968919769088";
        // Order before any edit, so the later assertions show a change: 3001, 3002, then the
        // template.
        assertEquals(Arrays.asList("3001", "3002", template), ids(SceneDataUtil.getInstance().getHomePageSceneListByRoom(WHOLE_HOME, false)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneActivity.class)
                .putExtra("roomId", WHOLE_HOME).putExtra("name", "Home");
        ActivityController<SceneActivity> controller = Robolectric.buildActivity(SceneActivity.class, intent).setup();
        SceneActivity activity = controller.get();

        // sort: the first scene one place on
        item(activity, R.id.scene_home_list, 0).requestFocus();
        mode(activity, SceneDetailPopWindow.TAB_SORT);
        // With the first item focused in sort mode, one right press swaps it with its neighbour:
        // 3001, 3002 becomes 3002, 3001.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // edit: the recommended scene off the room's page
        mode(activity, SceneDetailPopWindow.TAB_EDIT);
        // The template is still at position 2 after the swap, so in edit mode this click takes it
        // off the room's page.
        View templateItem = item(activity, R.id.scene_home_list, 2);
        templateItem.requestFocus();
        templateItem.performClick();
        // the grid of scenes off the page shows it
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scene_all_list).getVisibility());
        // Back leaves edit mode; the assertions below run only after the controller is destroyed,
        // so they see what the activity stored over its whole lifecycle.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.finish();
        controller.pause().stop().destroy();

        // The order is stored as comma-joined ids, and the template is absent because it left the
        // page.
        assertEquals("3002,3001", SceneDataUtil.getInstance().getSceneListOrder(WHOLE_HOME));
        assertEquals(Arrays.asList("3002", "3001"), ids(SceneDataUtil.getInstance().getHomePageSceneListByRoom(WHOLE_HOME, false)));
        assertEquals(Arrays.asList(template), ids(SceneDataUtil.getInstance().getOtherSceneListByRoom(WHOLE_HOME)));
        // rebuilt from the cloud's lists, in the saved order
        assertEquals(Arrays.asList("3002", "3001"), ids(SceneDataUtil.getInstance().getHomePageSceneListByRoom(WHOLE_HOME, true)));
        // A fresh activity with the same intent must load the stored order into its adapter.
        SceneActivity again = Robolectric.buildActivity(SceneActivity.class, intent).setup().get();
        RecyclerSceneSelectAdapter home = (RecyclerSceneSelectAdapter) ((RecyclerView) again.findViewById(R.id.scene_home_list)).getAdapter();
        assertEquals(Arrays.asList("3002", "3001"), ids(home.getData()));
    }

    @Test
    public void aRecommendedScenesQrCarriesItsTemplateAndTheRoomToCreateItIn() {
        // the whole home shown: the room is the template's own room site
        CurrentRoomHelper.setCurrentRoomInfo(WHOLE_HOME, "Home");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommandSceneActivity.class)
                .putExtra(RecommandSceneActivity.PARAM_ID, "1323546968919769088").putExtra(RecommandSceneActivity.PARAM_ROOM_ID, WHOLE_HOME);
        RecommandSceneActivity activity = Robolectric.buildActivity(RecommandSceneActivity.class, intent).setup().get();

        // mDatas is read by reflection, so renaming that private field breaks this test.
        List<SceneRecommandDetailInfo> pages = ReflectionHelpers.getField(activity, "mDatas");
        // room_id 11 and room_name "Living room" come from the template's own room, not from the
        // "-1" passed in.
        assertEquals("https://scene.example/template?template_id=1323546968919769088&room_id=11&room_name=Living room",
                pages.get(0).qrcodeUrl);
    }

    @Test
    public void aSceneRunFromTheHomeHeaderChangesTheDevicesAtTheCloud() throws Exception {
        // A bare Activity hosts the header, so the header is tested without any of the app's
        // screens around it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeHeaderView header = new HomeHeaderView(activity);
        activity.setContentView(header);
        header.setRoomInfo(WHOLE_HOME, "Home", activity);
        header.refreshView(false, false);

        // the second scene, "Movie", turns the desk lamp on at 10% brightness
        item(activity, R.id.scene_list, 1).performClick();
        // Keeps the device whose did is 100001; if none matches, lamp stays null and the loop
        // below throws.
        JSONObject lamp = null;
        JSONArray devices = mCloud.cloud.getState().getJSONArray("devices");
        for (int i = 0; i < devices.length(); i++) {
            lamp = "100001".equals(devices.getJSONObject(i).getString("did")) ? devices.getJSONObject(i) : lamp;
        }
        // Polls for up to 1000 passes of 10 ms, about 10 s, idling the main looper so the scene's
        // callbacks run, and stops early once power reads "on".
        for (int i = 0; i < 1000 && !"on".equals(lamp.getJSONObject("props").getString("power")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("on", lamp.getJSONObject("props").getString("power"));
        assertEquals(10, lamp.getJSONObject("props").getInt("bright"));
    }
}
