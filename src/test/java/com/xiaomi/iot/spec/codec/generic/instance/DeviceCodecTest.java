/*
 * Decodes a full device instance, with one service that holds properties, an action and an event,
 * and checks that encoding it again gives back exactly the same JSON text. The string comparison
 * means the encoder must write keys in the same order as the input and leave out absent fields,
 * such as "unit" and "value-range" on the bool property. Any change to key order or to optional
 * fields in the codec breaks this round trip.
 */
package com.xiaomi.iot.spec.codec.generic.instance;

import static org.junit.Assert.assertEquals;

import com.xiaomi.iot.spec.instance.Device;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceCodecTest {

    @Test
    public void decodesAnInstanceDocumentAndEncodesItBack() throws Exception {
        // The keys in each object appear in the order the encoder writes them, because the check
        // at the end compares whole strings.
        String text = "{\"type\":\"urn:miot-spec-v2:device:light:0000A001\",\"description\":\"Lamp\","
                + "\"services\":[{\"iid\":2,\"type\":\"urn:miot-spec-v2:service:light:00007802\",\"description\":\"Light\","
                + "\"properties\":["
                + "{\"iid\":1,\"type\":\"urn:miot-spec-v2:property:on:00000006\",\"description\":\"Switch\","
                + "\"format\":\"bool\",\"access\":[\"read\",\"write\",\"notify\"]},"
                + "{\"iid\":2,\"type\":\"urn:miot-spec-v2:property:brightness:0000000D\",\"description\":\"Brightness\","
                + "\"format\":\"uint8\",\"access\":[\"read\",\"write\"],\"value-range\":[1,100,1],\"unit\":\"percentage\"},"
                + "{\"iid\":3,\"type\":\"urn:miot-spec-v2:property:mode:00000008\",\"description\":\"Mode\","
                + "\"format\":\"uint8\",\"access\":[\"read\"],\"value-list\":[{\"value\":0,\"description\":\"Day\"}]}],"
                + "\"actions\":[{\"iid\":1,\"type\":\"urn:miot-spec-v2:action:toggle:00002811\",\"description\":\"Toggle\",\"in\":[],\"out\":[1]}],"
                + "\"events\":[{\"iid\":1,\"type\":\"urn:miot-spec-v2:event:changed:00005001\",\"description\":\"Changed\",\"arguments\":[1]}]}]}";

        Device device = DeviceCodec.decode(new JSONObject(text));

        // There is only one service, so a list index of 2 would not exist; get(2) finds the
        // service by its iid.
        assertEquals(3, device.services().get(2).properties().size());
        assertEquals(text, DeviceCodec.toJSONObject(device).toString());
    }
}
