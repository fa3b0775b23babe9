package com.xiaomi.smarthome.tv.device.walkingpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.smarthome.tv.utils.TimeUtils;

import org.junit.Test;

public class WalkingPadInfoTest {

    @Test
    public void decodesModesAndCyclesThroughThemBothWays() {
        assertEquals(WPInfoBase.Mode.HIIT, WPInfoBase.Mode.valueOf(4));
        assertEquals(WPInfoBase.Mode.NULL, WPInfoBase.Mode.valueOf(7));
        assertEquals(WPInfoBase.Status.PAUSE, WPInfoBase.Status.valueOf(2));
        assertEquals(0, WPInfoBase.Mode.nextValue(6));
        assertEquals(6, WPInfoBase.Mode.preValue(0));
    }

    @Test
    public void bikesCountAPausedWorkoutAsBusyEachWithItsOwnCodes() {
        WPInfoBike bike = new WPInfoBike();
        WPInfoYesoulBike yesoul = new WPInfoYesoulBike();
        assertFalse(bike.isBusy());
        assertFalse(yesoul.isBusy());
        bike.status = WPInfoBike.STATUS_PAUSE;
        yesoul.status = 2;
        assertTrue(bike.isBusy());
        assertTrue(yesoul.isBusy());
        bike.mode = 1;
        assertEquals("动感", bike.getModeDetail());
    }

    @Test
    public void formatsWorkoutSecondsAsHoursMinutesSeconds() {
        assertEquals("01:02:05", TimeUtils.getTimeString(3725));
        assertEquals("100:00:00", TimeUtils.getTimeString(360000.9));
    }
}
