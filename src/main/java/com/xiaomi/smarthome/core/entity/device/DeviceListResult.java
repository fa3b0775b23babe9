package com.xiaomi.smarthome.core.entity.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.smarthome.device.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable wrapper that carries a device list across a process boundary. Each element is
 * written with its class name, so subclass types and their extra fields are kept.
 */
public class DeviceListResult implements Parcelable {

    private List<Device> mList = new ArrayList<>();

    public DeviceListResult() {
    }

    /**
     * Stores the caller's list by reference and does not copy it. A null list is accepted here.
     */
    public synchronized void setDeviceList(List<Device> list) {
        mList = list;
    }

    public synchronized List<Device> getDeviceList() {
        return mList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mList);
    }

    protected DeviceListResult(Parcel in) {
        // This must mirror writeList in writeToParcel. If the writer wrote a null list, this
        // yields null.
        mList = in.readArrayList(Device.class.getClassLoader());
    }

    public static final Creator<DeviceListResult> CREATOR = new Creator<DeviceListResult>() {
        @Override
        public DeviceListResult createFromParcel(Parcel source) {
            return new DeviceListResult(source);
        }

        @Override
        public DeviceListResult[] newArray(int size) {
            return new DeviceListResult[size];
        }
    };
}
