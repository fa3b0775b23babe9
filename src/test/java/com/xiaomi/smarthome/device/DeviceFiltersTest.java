/*
 * Checks the split filters on devices, where a filter returns the same Device to keep it or null
 * to drop it. FILTER_SPLITMAIN drops devices whose extra lists subDids, as well as devices with
 * comFlag 0x10. FILTER_SPLITSUB keeps devices with subDids but drops devices with a parentId, as
 * well as devices with comFlag 0x10.
 */
package com.xiaomi.smarthome.device;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceFiltersTest {

    /**
     * Builds a lamp device with did 1001; a null split leaves extra null, and otherwise extra
     * becomes {"split": <split>}.
     */
    private static Device device(String split, int comFlag) throws Exception {
        Device device = new Device("1001", "yeelink.light.lamp1");
        device.extra = split == null ? null : new JSONObject().put("split", new JSONObject(split));
        device.comFlag = comFlag;
        return device;
    }

    @Test
    public void mainListDropsSplitParentsAndFlaggedDevices() throws Exception {
        Device plain = device(null, 0);
        // assertSame, not assertEquals, because a kept device must be returned as the very same
        // object.
        assertSame(plain, DeviceFilter.FILTER_SPLITMAIN.filter(plain));
        assertNull(DeviceFilter.FILTER_SPLITMAIN.filter(device("{\"subDids\":[\"1001.s1\"]}", 0)));
        assertNull(DeviceFilter.FILTER_SPLITMAIN.filter(device(null, 0x10)));
    }

    @Test
    public void subListKeepsOnlyDevicesWithoutAParent() throws Exception {
        Device parent = device("{\"subDids\":[\"1001.s1\"]}", 0);
        assertSame(parent, DeviceFilter.FILTER_SPLITSUB.filter(parent));
        assertNull(DeviceFilter.FILTER_SPLITSUB.filter(device("{\"parentId\":\"1000\"}", 0)));
        assertNull(DeviceFilter.FILTER_SPLITSUB.filter(device(null, 0x10)));
    }
}
