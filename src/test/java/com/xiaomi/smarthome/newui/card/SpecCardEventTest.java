/*
 * Builds a one-property spec card by hand and checks that its event item shows the time of the
 * device's latest event. The card is parsed from a JSON layout whose prop key prop.2.1 points at
 * service 2, property 1 of the hand-built SpecDevice, and the device's event field holds a value
 * and a time in seconds under that same key. The item is bound to the card and device, laid into a
 * view, and its value text is compared with that time formatted as HH:mm.
 */
package com.xiaomi.smarthome.newui.card;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.Pair;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.spec.definitions.PropertyDefinition;
import com.xiaomi.smarthome.device.api.spec.instance.SpecDevice;
import com.xiaomi.smarthome.device.api.spec.instance.SpecProperty;
import com.xiaomi.smarthome.device.api.spec.instance.SpecService;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.carditem.Type18CardItem;
import com.xiaomi.smarthome.newui.card.profile.SpecCardType;
import com.xiaomi.smarthome.newui.card.spec.SpecCard;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SpecCardEventTest {

    @Test
    public void aSpecCardsEventItemShowsTheTimeOfTheDevicesLatestEvent() throws Exception {
        SpecService service = new SpecService(2, "urn:miot-spec-v2:service:motion-sensor:00007825:standin:1");
        service.getProperties().put(1, new SpecProperty(1, new PropertyDefinition("urn:miot-spec-v2:property:motion-state:0000007D:standin:1", null)));
        SpecDevice instance = new SpecDevice();
        instance.getServices().put(2, service);
        SpecCard card = SpecCard.parse(new JSONObject("{\"card_instance\":{\"layout_type\":1,\"card_layout\":[\"prop.2.1\"]},"
                + "\"props\":[{\"prop_key\":\"prop.2.1\",\"card_type\":18}]}"), instance);
        SpecCardType type = card.cardTypes.get(0);

        // A minute in the past, in seconds; it is multiplied by 1000 below to build the Date.
        long time = System.currentTimeMillis() / 1000 - 60;
        Device device = new Device("100007", "standin.sensor.motion");
        device.isOnline = true;
        device.event = "{\"prop.2.1\":{\"value\":1,\"time\":" + time + "}}";
        CardItem<SpecCard, SpecCardType, Pair<SpecService, SpecProperty>> item =
                new Type18CardItem<>(type, new Pair<>(service, service.getProperties().get(1)));
        item.bind(card, device);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout cardView = new FrameLayout(activity);
        item.setCardItemView(cardView, 0, 0);

        // The expected text is formatted from the same seconds in the client's current locale, so
        // it matches what the item shows.
        String shown = new SimpleDateFormat("HH:mm", SmartHomeClient.getCurrentLocale()).format(new Date(time * 1000));
        assertEquals(shown, ((TextView) cardView.findViewById(R.id.value)).getText().toString());
    }
}
