/*
 * Checks the property list built for the ksmb-m1 treadmill URN. Each pid has the form
 * did.siid.piid, for example 123.2.3 for speed. Each property accepts only values of its own
 * format: speed takes the double 3.5 but refuses the int 3, and status takes 2 but refuses 256, so
 * a refused set leaves the earlier value.
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mi.iot.common.instance.Property;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalkingPadPropertiesTest {

    @Test
    public void treadmillPropertiesTakeOnlyValuesOfTheirFormat() {
        String m1 = "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2";
        List<Property> properties = WalkingPadPropertiesUtil.getProperties("123", m1);
        // Speed is taken as third from the end and status as last, so a property added to the
        // list's tail would shift both.
        Property speed = properties.get(properties.size() - 3);
        Property status = properties.get(properties.size() - 1);
        assertEquals("123.2.3", speed.getPid());
        assertEquals("123.2.7", status.getPid());

        assertTrue(speed.setValue(3.5));
        assertFalse(speed.setValue(3));
        assertTrue(status.setValue(2));
        assertFalse(status.setValue(256));
        assertEquals(3.5, speed.getValue());
        assertEquals(2, status.getValue());
    }
}
