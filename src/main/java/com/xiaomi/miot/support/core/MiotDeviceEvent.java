/*
 * Holds one device event: the device id, its room id, and a list of typed sensor values
 * (temperature, humidity or PM2.5) stored as strings.
 */
package com.xiaomi.miot.support.core;

import java.util.List;

public class MiotDeviceEvent {

    public enum Type {
        TEMPERATURE,
        HUMIDITY,
        PM25;
    }

    public static class Attr {
        public final Type type;
        public final String value;

        public Attr(Type type, String value) {
            this.type = type;
            this.value = value;
        }
    }

    public final String did;
    public final String roomId;
    public final List<Attr> attrs;

    public MiotDeviceEvent(String did, String roomId, List<Attr> attrs) {
        this.did = did;
        this.roomId = roomId;
        // The list reference is stored as given, so later changes the caller makes to that list
        // are visible through this object.
        this.attrs = attrs;
    }
}
