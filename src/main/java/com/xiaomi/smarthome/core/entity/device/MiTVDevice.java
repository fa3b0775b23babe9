/*
 * Device subclass that keeps its shared state as bit 0x4 of the permission level. It adds no
 * parcel fields, so it reads and writes exactly the MiioDevice layout.
 */
package com.xiaomi.smarthome.core.entity.device;

import android.os.Parcel;

public class MiTVDevice extends MiioDevice {


    public MiTVDevice() {

    }


    protected MiTVDevice(Parcel in) {
        super(in);
    }

    @Override
    public void setShared(boolean isShared) {
        // Setting ORs the bit in and clearing ANDs with its complement, so other permission bits
        // are left alone; e.g. level 0x3 becomes 0x7 when shared, and 0x7 goes back to 0x3 when
        // unshared.
        if (isShared) {
            setPermitLevel(getPermitLevel() | 0x4);
        } else {
            setPermitLevel(getPermitLevel() & (~0x4));
        }
    }

    public static final Creator<MiTVDevice> CREATOR = new Creator<MiTVDevice>() {
        @Override
        public MiTVDevice createFromParcel(Parcel source) {
            return new MiTVDevice(source);
        }

        @Override
        public MiTVDevice[] newArray(int size) {
            return new MiTVDevice[size];
        }
    };
}
