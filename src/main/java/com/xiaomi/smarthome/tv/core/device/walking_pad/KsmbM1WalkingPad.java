/*
 * Wraps an IoT device as a treadmill object when its URN vendor and name, concatenated without a
 * separator, equal DEVICE_TYPE ignoring case; create returns null otherwise. The object can be
 * written to a Parcel and rebuilt through CREATOR, carrying only the wrapped device.
 */
package com.xiaomi.smarthome.tv.core.device.walking_pad;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.instance.Device;
import com.mi.iot.common.urn.UrnType;

public class KsmbM1WalkingPad extends AbstractDevice {

    private static final String DEVICE_TYPE = "ksmb-m1treadmill";
    private static final String TAG = "KsmbM1WalkingPad";

    public static synchronized KsmbM1WalkingPad create(Device device) {
        Log.d(TAG, "create");
        UrnType finalDeviceType = device.getDeviceType();
        // With no separator, vendor "a" and name "b" give "ab", so DEVICE_TYPE must spell the two
        // parts back to back.
        String modelKey = finalDeviceType.getVendor() + finalDeviceType.getName();
        if (!modelKey.equalsIgnoreCase(DEVICE_TYPE)) {
            return null;
        }
        return new KsmbM1WalkingPad(device);
    }

    private KsmbM1WalkingPad(Device device) {
        super(device);
    }

    private KsmbM1WalkingPad() {
    }

    /* Parcelable */
    public static final Parcelable.Creator<KsmbM1WalkingPad> CREATOR = new Parcelable.Creator<KsmbM1WalkingPad>() {
        @Override
        public KsmbM1WalkingPad createFromParcel(Parcel in) {
            return new KsmbM1WalkingPad(in);
        }

        @Override
        public KsmbM1WalkingPad[] newArray(int size) {
            return new KsmbM1WalkingPad[size];
        }
    };

    /**
     * Reads the one value writeToParcel wrote; a field added to one side must be added to the
     * other in the same order.
     */
    private KsmbM1WalkingPad(Parcel in) {
        this.mDevice = in.readParcelable(Device.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(getDevice(), flags);
    }
}
