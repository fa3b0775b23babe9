package com.mi.iot.common.constraint;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.mi.iot.common.instance.DataFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllowedValueAnyTest {

    @Test
    public void formatSurvivesAParcelAndStillChecksTypeAndRange() {
        Parcel parcel = Parcel.obtain();
        new AllowedValueAny(DataFormat.UINT16).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AllowedValueAny copy = AllowedValueAny.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertTrue(copy.isValid(65535));
        assertFalse(copy.isValid(65536));
        assertFalse(copy.isValid("1"));
    }
}
