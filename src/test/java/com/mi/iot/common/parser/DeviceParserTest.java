/*
 * Checks that DeviceParser.parseDevice returns null for input that is not a full device instance,
 * and that each bundled spec asset parses to a Device whose type URN matches the asset's file
 * name.
 */
package com.mi.iot.common.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.mi.iot.common.instance.Device;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceParserTest {

    @Test
    public void documentsThatAreNotADeviceInstanceGiveNull() {
        // Three rejects: text that is not JSON, a service URN in place of a device URN, and a
        // device whose service and property have no type fields. The last is rejected as a whole
        // rather than partly parsed.
        assertNull(DeviceParser.parseDevice("not json", "1"));
        assertNull(DeviceParser.parseDevice("{\"type\":\"urn:miot-spec-v2:service:treadmill:0000783F\"}", "1"));
        assertNull(DeviceParser.parseDevice("{\"type\":\"urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2\","
                + "\"services\":[{\"iid\":2,\"properties\":[{\"iid\":7,\"format\":\"uint8\",\"value-range\":[0,300,1]}]}]}", "1"));
    }

    @Test
    public void everySpecDocumentInTheAssetsParsesToItsOwnUrn() throws Exception {
        // The relative path resolves against the working directory, so the test expects to run
        // from the module directory.
        File[] files = new File("src/main/assets/spec_instance").listFiles();
        // Adding or removing an asset means changing this count.
        assertEquals(7, files.length);
        for (File file : files) {
            Device device = DeviceParser.parseDevice(
                    new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), "1");
            assertNotNull(file.getName(), device);
            // Colons in the URN become dashes, so "urn:miot-spec-v2:device:light:0000A001" must be
            // stored as "urn-miot-spec-v2-device-light-0000A001.json".
            assertEquals(file.getName(), device.getDeviceType().toString().replace(':', '-') + ".json");
        }
    }
}
