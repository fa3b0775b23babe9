/*
 * Models a device-list response: a timestamp, an account name, a status code and a list of nested
 * DevicesBean entries, one per device. Field names follow the keys in the sample payloads
 * documented on the fields, and each member has a plain getter and setter. Nothing is validated or
 * defaulted, so reference fields stay null and numeric fields zero until set.
 */
package com.xiaomi.smarthome.tv.ui.view.bean;

import java.util.List;

public class DevicesInfoBean {

    /**
     * timestamp : 1627281691
     * devices : [{"name":"Yeelight Bluetooth Speaker","family":"XQYHDCXXXSX","model":"yeelink.v1.xxxx","deviceId":"xxx","description":"ccccc","room":"Other","online":1,"iconLarge":"iconLarge","iconSmall":"iconSmall"}]
     * status : 200
     */

    private long timestamp;
    /**
     * Not part of the documented sample payload, so it stays null unless set separately.
     */
    private String accountName;
    /**
     * The sample payload carries 200 here; the bean itself does not interpret the value.
     */
    private int status;
    /**
     * Null until setDevices is called; getDevices returns this same list object, so changes made
     * through it show up in the bean.
     */
    private List<DevicesBean> devices;

    public String getAccountName() {
        return accountName;
    }

    public List<DevicesBean> getDevices() {
        return devices;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setDevices(List<DevicesBean> devices) {
        this.devices = devices;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Static nested bean for one device entry; being static it can be created without an outer
     * DevicesInfoBean instance.
     */
    public static class DevicesBean {
        /**
         * name : Yeelight Bluetooth Speaker
         * family : XQYHDCXXXSX
         * model : yeelink.v1.xxxx
         * deviceId : xxx
         * description : ccccc
         * room : Other
         * online : 1
         * iconLarge : iconLarge
         * iconSmall : iconSmall
         */

        private String  name;
        private String  family;
        private String  model;
        private String  deviceId;
        private String  description;
        private String  room;
        /**
         * Stored as an int rather than a boolean; the sample carries 1, and no mapping of values
         * is made here.
         */
        private int     online;
        private String  iconLarge;
        private String  iconSmall;

        public String getDescription() {
            return description;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getFamily() {
            return family;
        }

        public String getIconLarge() {
            return iconLarge;
        }

        public String getIconSmall() {
            return iconSmall;
        }

        public String getModel() {
            return model;
        }

        public String getName() {
            return name;
        }

        public int getOnline() {
            return online;
        }

        public String getRoom() {
            return room;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setFamily(String family) {
            this.family = family;
        }

        public void setIconLarge(String iconLarge) {
            this.iconLarge = iconLarge;
        }

        public void setIconSmall(String iconSmall) {
            this.iconSmall = iconSmall;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public void setRoom(String room) {
            this.room = room;
        }
    }
}
