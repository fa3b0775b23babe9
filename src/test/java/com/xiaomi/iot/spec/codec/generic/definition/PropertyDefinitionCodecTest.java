/*
 * Checks that PropertyDefinitionCodec.decode throws IllegalArgumentException for a property that
 * declares both a value-list and a value-range.
 */
package com.xiaomi.iot.spec.codec.generic.definition;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PropertyDefinitionCodecTest {

    @Test(expected = IllegalArgumentException.class)
    public void rejectsAPropertyWithBothValueListAndValueRange() throws Exception {
        // Apart from having both constraints, the definition is complete, so the conflict is the
        // only reason it can fail.
        PropertyDefinitionCodec.decode(new JSONObject("{\"type\":\"urn:miot-spec-v2:property:mode:00000008\","
                + "\"format\":\"uint8\",\"access\":[\"read\"],"
                + "\"value-list\":[{\"value\":0,\"description\":\"Day\"}],\"value-range\":[0,1,1]}"));
    }
}
