/*
 * Builds a new DeviceStat from a Device by copying fields one by one, and returns null for a null
 * device. Null parentId and parentModel become empty strings. Sharing and ownership are reduced to
 * 0/1 flags. The user id comes from the current account client rather than from the device. Later
 * changes to the Device are not reflected in the returned object, except through any field values
 * the two objects share by reference.
 */
package com.xiaomi.smarthome.device;

import androidx.annotation.Keep;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.api.DeviceStat;

@Keep
public class DeviceStatUtil {

    /**
     * Values meant for authFlag and bindFlag; newDeviceStat writes the same 1 and 0 as literals.
     */
    public static final int AUTH_FLAG_SET = 1;
    public static final int AUTH_FLAG_UNSET = 0;
    public static final int BIND_FLAG_SET = 1;
    public static final int BIND_FLAG_UNSET = 0;

    public static DeviceStat newDeviceStat(Device device) {
        if (device == null) {
            return null;
        }
        DeviceStat deviceStat = new DeviceStat();
        deviceStat.did = device.did;
        deviceStat.name = device.name;
        deviceStat.mac = device.mac;
        deviceStat.model = device.model;
        deviceStat.ip = device.ip;
        String parentId = device.parentId;
        deviceStat.parentId = parentId == null ? "" : parentId;
        String str = device.parentModel;
        if (str == null) {
            str = "";
        }
        deviceStat.parentModel = str;
        // A shared device gets authFlag 1; bindFlag is 1 when the user is owner or family, else 0.
        deviceStat.authFlag = device.isShared() ? 1 : 0;
        deviceStat.bindFlag = (device.isOwner() || device.isFamily()) ? 1 : 0;
        deviceStat.token = device.token;
        deviceStat.userId = SmartHomeClient.getAccountClient().getMiId();
        Device.Location location = device.location;
        // With no location, the field keeps DeviceStat's default; otherwise the enum ordinal is
        // stored, so reordering Device.Location changes the stored numbers.
        if (location != null) {
            deviceStat.location = location.ordinal();
        }
        deviceStat.latitude = device.latitude;
        deviceStat.longitude = device.longitude;
        deviceStat.bssid = device.bssid;
        deviceStat.lastModified = device.lastModified;
        deviceStat.pid = device.pid;
        deviceStat.rssi = device.rssi;
        deviceStat.isOnline = device.isOnline;
        deviceStat.resetFlag = device.resetFlag;
        deviceStat.ssid = device.ssid;
        deviceStat.ownerName = device.ownerName;
        deviceStat.ownerId = device.ownerId;
        deviceStat.propInfo = device.propInfo;
        deviceStat.version = device.getFwVersion();
        // Clearing first leaves the map holding exactly the device's property entries, whatever
        // DeviceStat put there at construction.
        deviceStat.property.clear();
        deviceStat.property.putAll(device.property);
        deviceStat.extrainfo = device.getExtraInfo();
        deviceStat.showMode = device.showMode;
        deviceStat.hideMode = device.hideMode;
        deviceStat.event = device.event;
        deviceStat.permitLevel = device.permitLevel;
        deviceStat.isSetPinCode = device.getIsSetPinCode();
        deviceStat.pinCodeType = device.getPinCodeType();
        deviceStat.orderTimeJString = device.orderTimeJString;
        deviceStat.specUrn = device.specUrn;
        deviceStat.isNew = device.isNew;
        return deviceStat;
    }
}
