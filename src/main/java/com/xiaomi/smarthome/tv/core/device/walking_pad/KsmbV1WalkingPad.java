/*
 * Wraps an IoT device as a walking-pad object when its URN vendor and name, concatenated directly,
 * equal DEVICE_TYPE regardless of case; create returns null otherwise. Parcel support writes and
 * restores only the wrapped device.
 */
package com.xiaomi.smarthome.tv.core.device.walking_pad;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.instance.Device;
import com.mi.iot.common.urn.UrnType;

public class KsmbV1WalkingPad extends AbstractDevice {

    private static final String TAG = "KsmbV1WalkingPad";
    private static final String DEVICE_TYPE = "Ksmb-v1Walking-pad";

    /**
     * A null device throws on getDeviceType.
     */
    public static synchronized KsmbV1WalkingPad create(Device device) {
        Log.d(TAG, "create");
        UrnType finalDeviceType = device.getDeviceType();
        String modelKey = finalDeviceType.getVendor() + finalDeviceType.getName();
        // equalsIgnoreCase lets "ksmb-v1walking-pad" match the mixed-case constant.
        if (!modelKey.equalsIgnoreCase(DEVICE_TYPE)) {
            return null;
        }
        return new KsmbV1WalkingPad(device);
    }

    private KsmbV1WalkingPad(Device device) {
        super(device);
    }

    private KsmbV1WalkingPad() {
    }

    /* Parcelable */
    public static final Parcelable.Creator<KsmbV1WalkingPad> CREATOR = new Parcelable.Creator<KsmbV1WalkingPad>() {
        @Override
        public KsmbV1WalkingPad createFromParcel(Parcel in) {
            return new KsmbV1WalkingPad(in);
        }

        @Override
        public KsmbV1WalkingPad[] newArray(int size) {
            return new KsmbV1WalkingPad[size];
        }
    };

    /**
     * There is no super(device) call here: the superclass no-arg constructor runs implicitly, and
     * mDevice is then set from the parcel.
     */
    private KsmbV1WalkingPad(Parcel in) {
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
