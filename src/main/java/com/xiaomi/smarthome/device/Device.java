/*
 * Mutable record of one account device, with public fields and a few accessors. Its Parcel form
 * writes the strings, then the ints, then two flags as 0/1 ints, the doubles, the timestamp, the
 * location ordinal, the property Bundle and extra as JSON text. The Parcel constructor reads them
 * back in exactly that order. Role checks test single bits of permitLevel, and identity (equals,
 * hashCode) rests on did alone.
 */
package com.xiaomi.smarthome.device;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A device of the signed-in account as the cloud lists it. Passed across processes as a
 * Parcelable (subclasses append their own fields after these).
 * <p>
 * permitLevel bits: 0x10 owner, 0x8 family member, 0x4 shared to this account, 0x2 shared with a
 * whole home.
 */
public class Device implements Parcelable {
    /**
     * DeviceFactory.isBleDevice compares pid with this.
     */
    public static final int PID_BLE_MESH = 16;
    public static final int PID_VIRTUAL_GROUP = 17;

    /**
     * Each level is a separate bit, so roles combine: owner plus shared is 0x14.
     */
    public static final int PERMIT_LEVEL_HOME_SHARE = 0x2;
    public static final int PERMIT_LEVEL_SHARE = 0x4;
    public static final int PERMIT_LEVEL_FAMILY = 0x8;
    public static final int PERMIT_LEVEL_OWNER = 0x10;

    /**
     * Where the device was found. Stored by ordinal (DeviceStat.location).
     */
    public enum Location {
    }

    public String did;
    public String model;
    public String name;
    public String mac;
    public String ip;
    public String token;
    public String parentId;
    public String parentModel;
    public String specUrn;
    public String ownerName;
    public String ownerId;
    public String propInfo;
    public String bssid;
    public String ssid;
    public String event;
    public String orderTimeJString;
    public String version;
    public String desc;
    public String extrainfo;
    public String keyId;
    public int pid;
    public int rssi;
    public int resetFlag;
    public int showMode;
    public int hideMode;
    public int permitLevel;
    public int comFlag;
    public int isSetPinCode;
    public int pinCodeType;
    public boolean isOnline;
    public boolean isNew;
    public double latitude;
    public double longitude;
    public long lastModified;
    /**
     * Null when unknown; crosses the Parcel as its ordinal or -1.
     */
    public Location location;
    /**
     * Starts empty rather than null, though the Parcel constructor replaces it with whatever was
     * read.
     */
    public Bundle property = new Bundle();
    /**
     * Kept as a JSONObject in memory but carried as its toString text across processes.
     */
    public JSONObject extra;

    public Device() {
    }

    public Device(String did, String model) {
        this.did = did;
        this.model = model;
    }

    /**
     * Reads must stay in the exact order of writeToParcel; adding a field on one side only shifts
     * every later value, so ints land in string slots.
     */
    protected Device(Parcel in) {
        did = in.readString();
        model = in.readString();
        name = in.readString();
        mac = in.readString();
        ip = in.readString();
        token = in.readString();
        parentId = in.readString();
        parentModel = in.readString();
        specUrn = in.readString();
        ownerName = in.readString();
        ownerId = in.readString();
        propInfo = in.readString();
        bssid = in.readString();
        ssid = in.readString();
        event = in.readString();
        orderTimeJString = in.readString();
        version = in.readString();
        desc = in.readString();
        extrainfo = in.readString();
        keyId = in.readString();
        pid = in.readInt();
        rssi = in.readInt();
        resetFlag = in.readInt();
        showMode = in.readInt();
        hideMode = in.readInt();
        permitLevel = in.readInt();
        comFlag = in.readInt();
        isSetPinCode = in.readInt();
        pinCodeType = in.readInt();
        // Booleans travel as ints: 1 is true, any other value false.
        isOnline = in.readInt() == 1;
        isNew = in.readInt() == 1;
        latitude = in.readDouble();
        longitude = in.readDouble();
        lastModified = in.readLong();
        // -1, written for a null location, reads back as null.
        int location = in.readInt();
        this.location = location < 0 ? null : Location.values()[location];
        // Device's class loader is passed so Parcelable values inside the Bundle can be rebuilt.
        property = in.readBundle(Device.class.getClassLoader());
        String extra = in.readString();
        // Both a null and a malformed JSON string give a null extra instead of failing the whole
        // read.
        try {
            this.extra = extra == null ? null : new JSONObject(extra);
        } catch (JSONException e) {
            this.extra = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeString(model);
        dest.writeString(name);
        dest.writeString(mac);
        dest.writeString(ip);
        dest.writeString(token);
        dest.writeString(parentId);
        dest.writeString(parentModel);
        dest.writeString(specUrn);
        dest.writeString(ownerName);
        dest.writeString(ownerId);
        dest.writeString(propInfo);
        dest.writeString(bssid);
        dest.writeString(ssid);
        dest.writeString(event);
        dest.writeString(orderTimeJString);
        dest.writeString(version);
        dest.writeString(desc);
        dest.writeString(extrainfo);
        dest.writeString(keyId);
        dest.writeInt(pid);
        dest.writeInt(rssi);
        dest.writeInt(resetFlag);
        dest.writeInt(showMode);
        dest.writeInt(hideMode);
        dest.writeInt(permitLevel);
        dest.writeInt(comFlag);
        dest.writeInt(isSetPinCode);
        dest.writeInt(pinCodeType);
        dest.writeInt(isOnline ? 1 : 0);
        dest.writeInt(isNew ? 1 : 0);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeLong(lastModified);
        dest.writeInt(location == null ? -1 : location.ordinal());
        dest.writeBundle(property);
        dest.writeString(extra == null ? null : extra.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel calls this to rebuild a Device from the stream that writeToParcel wrote.
     */
    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel source) {
            return new Device(source);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public String getSpecUrn() {
        return specUrn;
    }

    /**
     * Returns the version field, the same value setVersion writes.
     */
    public String getFwVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getToken() {
        return token;
    }

    public String getMac() {
        return mac;
    }

    public String getParentId() {
        return parentId;
    }

    public int getPid() {
        return pid;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The device's extra info as a JSON string (e.g. "member_list" of a group).
     */
    public String getExtraInfo() {
        return extrainfo;
    }

    public String getOrderTimeJString() {
        return orderTimeJString;
    }

    public String getKeyId() {
        return keyId;
    }

    public int getIsSetPinCode() {
        return isSetPinCode;
    }

    public int getPinCodeType() {
        return pinCodeType;
    }

    public int getPermitLevel() {
        return permitLevel;
    }

    public void setPermitLevel(int permitLevel) {
        this.permitLevel = permitLevel;
    }

    /**
     * Sets or clears only the share bit and leaves the owner and family bits as they are: 0x14
     * with false becomes 0x10.
     */
    public void setShared(boolean shared) {
        if (shared) {
            permitLevel |= PERMIT_LEVEL_SHARE;
        } else {
            permitLevel &= ~PERMIT_LEVEL_SHARE;
        }
    }

    public boolean isOwner() {
        // Tests one bit, so a device can report owner and shared at once.
        return (permitLevel & PERMIT_LEVEL_OWNER) != 0;
    }

    public boolean isFamily() {
        return (permitLevel & PERMIT_LEVEL_FAMILY) != 0;
    }

    public boolean isShared() {
        return (permitLevel & PERMIT_LEVEL_SHARE) != 0;
    }

    public boolean isHomeShared() {
        return (permitLevel & PERMIT_LEVEL_HOME_SHARE) != 0;
    }

    /**
     * Bound to this account in any role (owner, family or shared).
     */
    public boolean isBinded() {
        // The home-share bit alone does not count: permitLevel 0x2 gives false.
        return isOwner() || isFamily() || isShared();
    }

    public boolean isHideMainList() {
        // Only hideMode 1 returns true; any other value, such as 0 or 2, gives false.
        return hideMode == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass never equals a plain Device even
        // with the same did.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Two devices with a null did are equal; model and the other fields are ignored.
        return TextUtils.equals(did, ((Device) o).did);
    }

    @Override
    public int hashCode() {
        // Matches equals: the same did gives the same hash, and a null did hashes to 0.
        return did == null ? 0 : did.hashCode();
    }

    @Override
    public String toString() {
        // Logs only did, model and name, so the token and the other fields stay out of log output.
        return "Device{did='" + did + "', model='" + model + "', name='" + name + "'}";
    }
}
