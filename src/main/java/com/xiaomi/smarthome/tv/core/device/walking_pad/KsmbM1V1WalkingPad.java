/*
 * Wraps an IoT device as a treadmill object when its URN vendor and name, joined with no
 * separator, equal either the m1v1 key or the m2 key ignoring case. Otherwise create returns null.
 * Both keys are accepted because DeviceConfig registers both the m1v1 and m2 URNs to this class.
 * The Parcel methods write and read back only the wrapped device.
 */
package com.xiaomi.smarthome.tv.core.device.walking_pad;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.instance.Device;
import com.mi.iot.common.urn.UrnType;

public class KsmbM1V1WalkingPad extends AbstractDevice {

    private static final String TAG = "KsmbM1V1WalkingPad";
    private static final String DEVICE_TYPE = "ksmb-m1v1treadmill";
    private static final String DEVICE_TYPE_M2 = "ksmb-m2treadmill";

    /**
     * As static synchronized, this holds the class lock, so concurrent create calls on this class
     * run one at a time. A null device throws on getDeviceType.
     */
    public static synchronized KsmbM1V1WalkingPad create(Device device) {
        Log.d(TAG, "create");
        UrnType finalDeviceType = device.getDeviceType();
        String modelKey = finalDeviceType.getVendor() + finalDeviceType.getName();
        if (modelKey.equalsIgnoreCase(DEVICE_TYPE) || modelKey.equalsIgnoreCase(DEVICE_TYPE_M2)) {
            return new KsmbM1V1WalkingPad(device);
        } else {
            return null;
        }
    }

    private KsmbM1V1WalkingPad(Device device) {
        super(device);
    }

    /* Parcelable */
    public final static Parcelable.Creator<KsmbM1V1WalkingPad> CREATOR = new Parcelable.Creator<KsmbM1V1WalkingPad>() {
        @Override
        public KsmbM1V1WalkingPad createFromParcel(Parcel in) {
            return new KsmbM1V1WalkingPad(in);
        }

        @Override
        public KsmbM1V1WalkingPad[] newArray(int size) {
            return new KsmbM1V1WalkingPad[size];
        }
    };

    private KsmbM1V1WalkingPad(Parcel in) {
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
