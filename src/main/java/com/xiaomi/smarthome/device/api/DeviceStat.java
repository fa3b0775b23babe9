/*
 * Flat copy of a device's state for other processes, with only public fields and no logic beyond
 * its Parcel form. writeToParcel writes twenty strings, then eleven ints, the two coordinates,
 * lastModified, three booleans as ints and the property Bundle. The Parcel constructor reads them
 * back in the same order. Its layout differs from Device's, with name before mac and the booleans
 * after the timestamp, so a Parcel written by one cannot be read as the other.
 */
package com.xiaomi.smarthome.device.api;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Snapshot of a device handed to plugins, cameras and other processes (see
 * DeviceStatUtil.newDeviceStat). location is the ordinal of Device.Location.
 */
public class DeviceStat implements Parcelable {
    public String did;
    public String name;
    public String mac;
    public String model;
    public String ip;
    public String parentId;
    public String parentModel;
    public String token;
    public String userId;
    public String bssid;
    public String ssid;
    public String ownerName;
    public String ownerId;
    public String propInfo;
    public String version;
    public String extrainfo;
    public String event;
    public String orderTimeJString;
    public String specUrn;
    public String deviceIconReal;
    public int authFlag;
    public int bindFlag;
    /**
     * Unlike in Device, this is a raw int, so the Parcel carries it without any range check.
     */
    public int location;
    public int pid;
    public int rssi;
    public int resetFlag;
    public int showMode;
    public int hideMode;
    public int permitLevel;
    public int isSetPinCode;
    public int pinCodeType;
    public double latitude;
    public double longitude;
    public long lastModified;
    public boolean isOnline;
    public boolean isNew;
    /**
     * Has no counterpart in Device; it crosses the Parcel as the last boolean before property.
     */
    public boolean isGrouped;
    /**
     * Starts empty, but the Parcel constructor replaces it with the Bundle it reads, which is null
     * if null was written.
     */
    public Bundle property = new Bundle();

    public DeviceStat() {
    }

    /**
     * The field order here must mirror writeToParcel one for one; a change on one side only
     * misreads every later field.
     */
    protected DeviceStat(Parcel in) {
        did = in.readString();
        name = in.readString();
        mac = in.readString();
        model = in.readString();
        ip = in.readString();
        parentId = in.readString();
        parentModel = in.readString();
        token = in.readString();
        userId = in.readString();
        bssid = in.readString();
        ssid = in.readString();
        ownerName = in.readString();
        ownerId = in.readString();
        propInfo = in.readString();
        version = in.readString();
        extrainfo = in.readString();
        event = in.readString();
        orderTimeJString = in.readString();
        specUrn = in.readString();
        deviceIconReal = in.readString();
        authFlag = in.readInt();
        bindFlag = in.readInt();
        location = in.readInt();
        pid = in.readInt();
        rssi = in.readInt();
        resetFlag = in.readInt();
        showMode = in.readInt();
        hideMode = in.readInt();
        permitLevel = in.readInt();
        isSetPinCode = in.readInt();
        pinCodeType = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        lastModified = in.readLong();
        // Each boolean is read as an int, where only 1 means true.
        isOnline = in.readInt() == 1;
        isNew = in.readInt() == 1;
        isGrouped = in.readInt() == 1;
        // DeviceStat's class loader lets Parcelable values stored in the Bundle be rebuilt.
        property = in.readBundle(DeviceStat.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeString(name);
        dest.writeString(mac);
        dest.writeString(model);
        dest.writeString(ip);
        dest.writeString(parentId);
        dest.writeString(parentModel);
        dest.writeString(token);
        dest.writeString(userId);
        dest.writeString(bssid);
        dest.writeString(ssid);
        dest.writeString(ownerName);
        dest.writeString(ownerId);
        dest.writeString(propInfo);
        dest.writeString(version);
        dest.writeString(extrainfo);
        dest.writeString(event);
        dest.writeString(orderTimeJString);
        dest.writeString(specUrn);
        dest.writeString(deviceIconReal);
        // The ints follow all twenty strings, and the reader expects authFlag first.
        dest.writeInt(authFlag);
        dest.writeInt(bindFlag);
        dest.writeInt(location);
        dest.writeInt(pid);
        dest.writeInt(rssi);
        dest.writeInt(resetFlag);
        dest.writeInt(showMode);
        dest.writeInt(hideMode);
        dest.writeInt(permitLevel);
        dest.writeInt(isSetPinCode);
        dest.writeInt(pinCodeType);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeLong(lastModified);
        // Unlike in Device, the three flags come after lastModified.
        dest.writeInt(isOnline ? 1 : 0);
        dest.writeInt(isNew ? 1 : 0);
        dest.writeInt(isGrouped ? 1 : 0);
        dest.writeBundle(property);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses this to rebuild a DeviceStat from the stream writeToParcel produced; newArray
     * serves typed arrays.
     */
    public static final Creator<DeviceStat> CREATOR = new Creator<DeviceStat>() {
        @Override
        public DeviceStat createFromParcel(Parcel in) {
            return new DeviceStat(in);
        }

        @Override
        public DeviceStat[] newArray(int size) {
            return new DeviceStat[size];
        }
    };

    @Override
    public String toString() {
        // Shows identity and online state only; the token and the other fields are left out of
        // logs.
        return "DeviceStat{did='" + did + "', model='" + model + "', name='" + name + "', isOnline="
                + isOnline + "}";
    }
}
