/*
 * Wraps an IoT device as a device object when its URN vendor and name, joined with a hyphen, equal
 * DEVICE_TYPE ignoring case; for any other device, create returns null. Instances can be flattened
 * into a Parcel and rebuilt through CREATOR, with the wrapped device as the only value carried.
 */
package com.xiaomi.smarthome.tv.core.device.walking_pad;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.instance.Device;
import com.mi.iot.common.urn.UrnType;

public class YesoulbikeWalkingPad extends AbstractDevice {

    private static final String TAG = "YesoulbikeWalkingPad";
    private static final String DEVICE_TYPE = "yesoul-jsc01y-stationary-bicycle";

    public static synchronized YesoulbikeWalkingPad create(Device device) {
        Log.d(TAG, "create");
        UrnType finalDeviceType = device.getDeviceType();
        // Vendor "a" with name "b" gives "a-b" here, so a hyphen is required where the treadmill
        // classes put none.
        String modelKey = finalDeviceType.getVendor() + "-" + finalDeviceType.getName();
        if (!modelKey.equalsIgnoreCase(DEVICE_TYPE)) {
            return null;
        }
        return new YesoulbikeWalkingPad(device);
    }

    private YesoulbikeWalkingPad(Device device) {
        super(device);
    }

    private YesoulbikeWalkingPad() {
    }

    /* Parcelable */
    public static final Parcelable.Creator<YesoulbikeWalkingPad> CREATOR = new Parcelable.Creator<YesoulbikeWalkingPad>() {
        @Override
        public YesoulbikeWalkingPad createFromParcel(Parcel in) {
            return new YesoulbikeWalkingPad(in);
        }

        @Override
        public YesoulbikeWalkingPad[] newArray(int size) {
            return new YesoulbikeWalkingPad[size];
        }
    };

    private YesoulbikeWalkingPad(Parcel in) {
        this.mDevice = in.readParcelable(Device.class.getClassLoader());
    }

    /**
     * Returning 0 declares that the written data, which holds only the parcelable device, contains
     * no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(getDevice(), flags);
    }
}
