/*
 * Wraps an IoT device as a device object when its URN vendor and name, joined with a hyphen, equal
 * DEVICE_TYPE ignoring case. Otherwise create returns null. The object can be written to a Parcel
 * and rebuilt through CREATOR, carrying only the wrapped device.
 */
package com.xiaomi.smarthome.tv.core.device.walking_pad;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.mi.iot.common.instance.Device;
import com.mi.iot.common.urn.UrnType;

public class KsmbExbikeWalkingPad extends AbstractDevice {

    private static final String TAG = "KsmbExbikeWalkingPad";
    private static final String DEVICE_TYPE = "runmi-jscrm1-stationary-bicycle";

    public static synchronized KsmbExbikeWalkingPad create(Device device) {
        Log.d(TAG, "create");
        UrnType finalDeviceType = device.getDeviceType();
        // The hyphen joins the two parts, so vendor "a" with name "b" yields "a-b"; the treadmill
        // classes join them without one.
        String modelKey = finalDeviceType.getVendor() + "-" + finalDeviceType.getName();
        if (!modelKey.equalsIgnoreCase(DEVICE_TYPE)) {
            return null;
        }
        return new KsmbExbikeWalkingPad(device);
    }

    private KsmbExbikeWalkingPad(Device device) {
        super(device);
    }

    private KsmbExbikeWalkingPad() {
    }

    /* Parcelable */
    public static final Parcelable.Creator<KsmbExbikeWalkingPad> CREATOR = new Parcelable.Creator<KsmbExbikeWalkingPad>() {
        @Override
        public KsmbExbikeWalkingPad createFromParcel(Parcel in) {
            return new KsmbExbikeWalkingPad(in);
        }

        @Override
        public KsmbExbikeWalkingPad[] newArray(int size) {
            return new KsmbExbikeWalkingPad[size];
        }
    };

    /**
     * The implicit super() runs first. The wrapped device is then read back as the single value
     * writeToParcel wrote, so the two sides must change together.
     */
    private KsmbExbikeWalkingPad(Parcel in) {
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
