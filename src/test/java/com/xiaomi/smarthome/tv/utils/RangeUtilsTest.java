/*
 * Checks that RangeUtils.getWantData moves a value by one step between a minimum and maximum, up
 * when the last argument is true, and jumps to the other end when a step would leave the range.
 */
package com.xiaomi.smarthome.tv.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RangeUtilsTest {

    @Test
    public void stepsAValueAndWrapsPastEitherEnd() {
        assertEquals(7, RangeUtils.getWantData(0, 10, 3, 4, true));
        // 9 + 3 = 12 is past 10, so the minimum 0 comes back; below, 2 - 3 = -1 gives the maximum
        // 10.
        assertEquals(0, RangeUtils.getWantData(0, 10, 3, 9, true));
        assertEquals(10, RangeUtils.getWantData(0, 10, 3, 2, false));
        assertEquals(16.5, RangeUtils.getWantData(16.0, 30.0, 0.5, 17.0, false), 0.0);
        assertEquals(16.0, RangeUtils.getWantData(16.0, 30.0, 0.5, 30.0, true), 0.0);
    }
}
