/*
 * Renders the IR card for the IR device and checks both its list of remotes and that its buttons
 * reach the device through the TestCloud. The test adds an IR device to the cloud's state whose
 * props hold one remote and whose actions say what each call does: add_remote answers with two
 * remotes, send_power records last_sent. The card built by CardRenderFactory must be a
 * CardRender_ir; after render, the first button names the TV remote, a click on it must set
 * last_sent, and a click on the title must list the fan too.
 */
package com.xiaomi.smarthome.newui.card.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.xiaomi.smarthome.core.TestClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.BaseCardRender;
import com.xiaomi.smarthome.newui.card.CardRender_ir;
import com.xiaomi.smarthome.newui.card.CardRenderFactory;
import com.xiaomi.smarthome.newui.utils.DeviceUtils;
import com.xiaomi.smarthome.standin.TestCloud;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IRCardTest {
    private static final String TV = "{\"id\":\"r1\",\"name\":\"Living room TV\",\"type\":1,\"action\":\"send_power\"}";
    private static final String FAN = "{\"id\":\"r2\",\"name\":\"Fan\",\"type\":2,\"action\":\"send_power\"}";

    @Test
    public void theIrCardListsTheRemotesAndItsButtonsGoToTheIrDeviceThroughTheCloud() throws Exception {
        TestCloud cloud = TestClient.start();
        // The did comes from DeviceUtils, so the factory and the card treat this device as the IR
        // device.
        String did = DeviceUtils.INSTANCE.getIRDeviceDid();
        JSONObject ir = new JSONObject().put("did", did).put("model", "standin.ir.tv").put("isOnline", true)
                .put("props", new JSONObject().put("remotes", new JSONArray("[" + TV + "]")))
                .put("actions", new JSONObject()
                        .put("add_remote", new JSONObject().put("remotes", new JSONArray("[" + TV + "," + FAN + "]")))
                        .put("send_power", new JSONObject().put("last_sent", "power")));
        // Appending to the live state array makes the device visible to every later answer of the
        // cloud.
        cloud.cloud.getState().getJSONArray("devices").put(ir);
        OtherCard card = new OtherCard();
        card.layoutType = CardRenderFactory.LAYOUT_TYPE_IR;
        card.cardTypes.add(OtherCardType.createIRType());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        BaseCardRender<?, ?, ?> render = CardRenderFactory.getInstance(card, container, activity, new Device(did, "standin.ir.tv"));
        assertTrue(render instanceof CardRender_ir);
        render.render();
        ViewGroup content = container.findViewById(R.id.ll_content);
        waitFor(() -> content.getChildCount() == 1);
        assertEquals("Living room TV", ((Button) content.getChildAt(0)).getText().toString());

        content.getChildAt(0).performClick();
        // props is the same JSONObject the cloud's state holds, so a change the cloud makes shows
        // up here.
        JSONObject props = ir.getJSONObject("props");
        waitFor(() -> props.has("last_sent"));
        assertEquals("power", props.getString("last_sent"));

        // The title's click reaches add_remote, whose answer lists two remotes, so a second button
        // appears.
        container.findViewById(R.id.ll_title_content).performClick();
        waitFor(() -> content.getChildCount() == 2);
        assertEquals("Fan", ((Button) content.getChildAt(1)).getText().toString());
        cloud.stop();
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Up to 500 rounds of 10 ms, about five seconds, draining the main looper between checks; it
     * returns without failing, so the asserts after each call do the checking.
     */
    private static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 500 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
