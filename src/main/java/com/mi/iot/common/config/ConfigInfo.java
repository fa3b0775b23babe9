/*
 * Holds one scan result, either a Wi-Fi access point or a BLE device, and passes it between
 * Android components as a Parcelable. The BLE constructor sets only the type, name and address.
 * The Wi-Fi constructor sets only the type, SSID, BSSID, capabilities, RSSI and model. Whichever
 * group is not set stays null or zero. Parcel writing and reading must keep the same field order.
 */
package com.mi.iot.common.config;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigInfo implements Parcelable {
    private ScanType mType;
    private String mSsid;
    private String mBssid;
    private String mCapabilities;
    private int mRssi;
    private String mModel;

    private String mName;
    private String mAddress;

    public ConfigInfo() {
    }


    public ConfigInfo(String name, String address) {
        mType = ScanType.BLE;
        mName = name;
        mAddress = address;
    }

    public ConfigInfo(String ssid, String bssid, String capabilities, int rssi, String model) {
        mType = ScanType.WIFI;
        mSsid = ssid;
        mBssid = bssid;
        mCapabilities = capabilities;
        mRssi = rssi;
        mModel = model;
    }

    protected ConfigInfo(Parcel in) {
        int tmpType = in.readInt();
        // The type travels as its enum ordinal, with -1 standing for null, so reordering the
        // ScanType constants would change what an existing parcel decodes to.
        mType = tmpType == -1 ? null : ScanType.values()[tmpType];
        mSsid = in.readString();
        mBssid = in.readString();
        mCapabilities = in.readString();
        mRssi = in.readInt();
        mModel = in.readString();

        mName = in.readString();
        mAddress = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the read order in the Parcel constructor exactly, so any new field must go at
        // the same position in both.
        dest.writeInt(mType == null ? -1 : mType.ordinal());
        dest.writeString(mSsid);
        dest.writeString(mBssid);
        dest.writeString(mCapabilities);
        dest.writeInt(mRssi);
        dest.writeString(mModel);

        dest.writeString(mName);
        dest.writeString(mAddress);
    }

    public static final Creator<ConfigInfo> CREATOR = new Creator<ConfigInfo>() {
        @Override
        public ConfigInfo createFromParcel(Parcel in) {
            return new ConfigInfo(in);
        }

        @Override
        public ConfigInfo[] newArray(int size) {
            return new ConfigInfo[size];
        }
    };
}
