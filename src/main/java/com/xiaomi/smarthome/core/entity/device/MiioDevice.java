/*
 * Extends Device with a factory flag whose accessors hold the instance lock. The flag is written
 * to the parcel after all base-class data, so the writer and the Parcel constructor must keep the
 * same order: super first, then one int.
 */
package com.xiaomi.smarthome.core.entity.device;

import android.os.Parcel;

import com.xiaomi.smarthome.device.Device;

public class MiioDevice extends Device {

    private boolean mIsFactory = false;

    public MiioDevice() {
    }

    public MiioDevice(String miuiUid, String devicePin) {
        super(miuiUid, devicePin);
    }


    public synchronized void toggleFactory(boolean factory) {
        mIsFactory = factory;
    }

    public synchronized boolean isFactory() {
        return mIsFactory;
    }

    protected MiioDevice(Parcel in) {
        super(in);
        // Any value other than 1 reads as false, matching the 1 or 0 written in writeToParcel.
        mIsFactory = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The flag goes after the base fields, so the Parcel constructor reads it last.
        dest.writeInt(mIsFactory ? 1 : 0);
    }

    public static final Creator<MiioDevice> CREATOR = new Creator<MiioDevice>() {
        @Override
        public MiioDevice createFromParcel(Parcel source) {
            return new MiioDevice(source);
        }

        @Override
        public MiioDevice[] newArray(int size) {
            return new MiioDevice[size];
        }
    };

}
