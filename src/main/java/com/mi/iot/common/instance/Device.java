/*
 * Holds one device's spec URN type, ids, model, name, online flag, version, room, parent and the
 * ways it was found, and carries it across processes as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order and encodings: the type as URN text, the online flag
 * as 1 or 0, and discovery types as constant names. DeviceParser fills in only the type, id and
 * description; callers set the other fields.
 */
package com.mi.iot.common.instance;

import android.os.Parcel;
import android.os.Parcelable;

import com.mi.iot.common.urn.UrnType;

import java.util.ArrayList;
import java.util.List;

/**
 * One device of the abstract-device layer: its spec type, identity, state and room.
 */
public class Device implements Parcelable {
    private UrnType mDeviceType;
    private String mDeviceId;
    private String mDeviceModel;
    private String mDescription;
    private String mName;
    private boolean mOnline;
    private String mCurrentVersion;
    private String mRoomId;
    private String mRoomInfo;
    private String mParentDeviceId;
    /**
     * Final and created empty, so it is never null; it keeps insertion order, and addDiscoveryType
     * keeps it free of duplicates.
     */
    private final List<DiscoveryType> mDiscoveryTypes = new ArrayList<>();

    public Device() {
    }

    /**
     * Reads exactly what writeToParcel writes, in the same order; the type travels as its URN.
     */
    protected Device(Parcel in) {
        // Each read must match the write at the same position in writeToParcel; adding a field to
        // one side only shifts every later field.
        String type = in.readString();
        // Null text stays a null type; other text is parsed again, which gives null if it is not a
        // known URN kind.
        mDeviceType = type == null ? null : UrnType.parse(type);
        mDeviceId = in.readString();
        mDeviceModel = in.readString();
        mDescription = in.readString();
        mName = in.readString();
        // Any value other than 1 reads as offline, matching the 1 or 0 written below.
        mOnline = in.readInt() == 1;
        mCurrentVersion = in.readString();
        mRoomId = in.readString();
        mRoomInfo = in.readString();
        mParentDeviceId = in.readString();
        // Names are mapped back with valueOf, which throws IllegalArgumentException for a name
        // DiscoveryType lacks, so renaming a constant breaks reading parcels written with the old
        // name.
        for (String discoveryType : in.createStringArrayList()) {
            mDiscoveryTypes.add(DiscoveryType.valueOf(discoveryType));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The UrnType is written as its URN text so the reader can rebuild it with UrnType.parse.
        dest.writeString(mDeviceType == null ? null : mDeviceType.toString());
        dest.writeString(mDeviceId);
        dest.writeString(mDeviceModel);
        dest.writeString(mDescription);
        dest.writeString(mName);
        dest.writeInt(mOnline ? 1 : 0);
        dest.writeString(mCurrentVersion);
        dest.writeString(mRoomId);
        dest.writeString(mRoomInfo);
        dest.writeString(mParentDeviceId);
        // Converted to names because the list is written as plain strings.
        List<String> discoveryTypes = new ArrayList<>();
        for (DiscoveryType discoveryType : mDiscoveryTypes) {
            discoveryTypes.add(discoveryType.name());
        }
        dest.writeStringList(discoveryTypes);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android looks up this field by name to rebuild Device objects from a Parcel.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    public UrnType getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(UrnType deviceType) {
        mDeviceType = deviceType;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        mDeviceModel = deviceModel;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setName(String name) {
        mName = name;
    }

    public boolean isOnline() {
        return mOnline;
    }

    public void setOnline(boolean online) {
        mOnline = online;
    }

    public void setCurrentVersion(String currentVersion) {
        mCurrentVersion = currentVersion;
    }

    public void setRoomId(String roomId) {
        mRoomId = roomId;
    }

    public void setRoomInfo(String roomInfo) {
        mRoomInfo = roomInfo;
    }

    public void setParentDeviceId(String parentDeviceId) {
        mParentDeviceId = parentDeviceId;
    }

    /**
     * A type already recorded is not added twice.
     */
    public void addDiscoveryType(DiscoveryType discoveryType) {
        // Adding IOT_OVER_CLOUD twice leaves one entry.
        if (!mDiscoveryTypes.contains(discoveryType)) {
            mDiscoveryTypes.add(discoveryType);
        }
    }
}
