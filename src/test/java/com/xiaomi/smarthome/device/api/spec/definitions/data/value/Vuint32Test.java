package com.xiaomi.smarthome.device.api.spec.definitions.data.value;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Vuint32Test {

    @Test
    public void crossesAParcelUnchanged() {
        Parcel parcel = Parcel.obtain();
        Vuint32.valueOf("4294967295").writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        assertEquals(0xFFFFFFFFL, Vuint32.CREATOR.createFromParcel(parcel).getObjectValue());
        parcel.recycle();
    }
}
