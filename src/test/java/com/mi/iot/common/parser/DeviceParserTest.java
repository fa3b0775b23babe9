package com.mi.iot.common.parser;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceParserTest {

    @Test
    public void documentsThatAreNotADeviceInstanceGiveNull() {
        assertNull(DeviceParser.parseDevice("not json", "1"));
        assertNull(DeviceParser.parseDevice("{\"type\":\"urn:miot-spec-v2:service:treadmill:0000783F\"}", "1"));
        assertNull(DeviceParser.parseDevice("{\"type\":\"urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2\","
                + "\"services\":[{\"iid\":2,\"properties\":[{\"iid\":7,\"format\":\"uint8\",\"value-range\":[0,300,1]}]}]}", "1"));
    }
}
