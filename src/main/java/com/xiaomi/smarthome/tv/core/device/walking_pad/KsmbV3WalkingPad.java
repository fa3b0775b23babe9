/*
 * Wraps an IoT device as a walking-pad object only when its URN vendor and name, joined with
 * nothing between them, equal DEVICE_TYPE ignoring case. For any other device, create returns
 * null. Writing to a Parcel stores just the wrapped device, which the Parcel constructor reads
 * back.
 */
package com.xiaomi.smarthome.tv.core.device.walking_pad;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.instance.Device;
import com.mi.iot.common.urn.UrnType;

public class KsmbV3WalkingPad extends AbstractDevice {

    private static final String TAG = "KsmbV3WalkingPad";
    private static final String DEVICE_TYPE = "Ksmb-v3Walking-pad";

    /**
     * Holds the class lock for the whole call, and the device must be non-null.
     */
    public static synchronized KsmbV3WalkingPad create(Device device) {
        Log.d(TAG, "create");
        UrnType finalDeviceType = device.getDeviceType();
        String modelKey = finalDeviceType.getVendor() + finalDeviceType.getName();
        if (!modelKey.equalsIgnoreCase(DEVICE_TYPE)) {
            return null;
        }
        return new KsmbV3WalkingPad(device);
    }

    private KsmbV3WalkingPad(Device device) {
        super(device);
    }

    private KsmbV3WalkingPad() {
    }

    /* Parcelable */
    public static final Parcelable.Creator<KsmbV3WalkingPad> CREATOR = new Parcelable.Creator<KsmbV3WalkingPad>() {
        @Override
        public KsmbV3WalkingPad createFromParcel(Parcel in) {
            return new KsmbV3WalkingPad(in);
        }

        @Override
        public KsmbV3WalkingPad[] newArray(int size) {
            return new KsmbV3WalkingPad[size];
        }
    };

    private KsmbV3WalkingPad(Parcel in) {
        this.mDevice = in.readParcelable(Device.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the wrapped device; the Parcel constructor reads exactly this one value
        // back, so the two must change together.
        dest.writeParcelable(getDevice(), flags);
    }
}
