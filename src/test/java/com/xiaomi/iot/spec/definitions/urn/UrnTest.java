/*
 * Tests URN parsing and printing for device types and plain Urns: the optional modified, version
 * and template parts, leaving out a zero version, and rejecting the wrong type, too few parts or a
 * value that is not hex.
 */
package com.xiaomi.iot.spec.definitions.urn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UrnTest {

    @Test
    public void parsesAndPrintsADeviceUrnWithModifiedVersionAndTemplate() {
        // After the hex value come the modified string, the version, and a template id that is
        // also hex, so "0000000A" must read back as 10.
        String text = "urn:miot-spec-v2:device:walkingpad:0000A0CE:ksmb-v1:2:0000000A";
        DeviceType type = DeviceType.valueOf(text);

        assertEquals("miot-spec-v2", type.getNamespace());
        assertEquals("walkingpad", type.getName());
        assertEquals(0xA0CE, type.getValue());
        assertEquals("ksmb-v1", type.getModified());
        // getVesion is the accessor's actual name.
        assertEquals(2, type.getVesion());
        assertEquals(10, type.getTemplateId());
        assertEquals(text, type.toString());
    }

    @Test
    public void leavesOutAZeroVersionWhenPrinting() {
        // The value 6 prints as eight hex digits; the modified part is printed, but version 0 is
        // left out.
        Urn urn = new Urn("miot-spec-v2", UrnType.PROPERTY, "on", 6);
        urn.setModified("ksmb-v1");
        assertEquals("urn:miot-spec-v2:property:on:00000006:ksmb-v1", urn.toString());
    }

    @Test
    public void rejectsTheWrongTypeTooFewPartsAndNonHexValues() {
        // valueOf gives null for a service URN, and parse fails without a hex value part.
        assertNull(DeviceType.valueOf("urn:miot-spec-v2:service:light:00007802"));
        assertFalse(new Urn().parse(UrnType.DEVICE, "urn:miot-spec-v2:device:light"));
        assertFalse(new Urn().parse(UrnType.DEVICE, "urn:miot-spec-v2:device:light:XYZ"));
        assertTrue(new Urn().parse(UrnType.DEVICE, "urn:miot-spec-v2:device:light:0000A001"));
    }
}
