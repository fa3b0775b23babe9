/*
 * Wraps a parsed spec-model Urn and exposes its name, its vendor segment and its text. Instances
 * come only from parse, so every UrnType holds a URN that parsed successfully.
 */
package com.mi.iot.common.urn;

import com.xiaomi.iot.spec.definitions.urn.Urn;

/**
 * A parsed spec URN such as "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2": name
 * "treadmill", vendor "ksmb-m1". Parsing and printing are done by the spec model's Urn.
 */
public class UrnType {
    private final Urn mUrn;

    private UrnType(Urn urn) {
        mUrn = urn;
    }

    /**
     * Null unless the string is a URN of a known kind (device, service, property, action, event).
     */
    public static UrnType parse(String string) {
        // The kind is the third colon-separated field, for example "device" in
        // urn:<ns>:device:<name>:….
        String[] parts = string.split(":");
        // Fewer than three fields, as in "urn:x", leaves no kind to look up.
        if (parts.length < 3) {
            return null;
        }
        com.xiaomi.iot.spec.definitions.urn.UrnType kind =
                com.xiaomi.iot.spec.definitions.urn.UrnType.retrieveType(parts[2]);
        Urn urn = new Urn();
        // An unknown kind word and text the Urn parser rejects both give null, never a half-filled
        // object.
        if (kind == com.xiaomi.iot.spec.definitions.urn.UrnType.UNDEFINED || !urn.parse(kind, string)) {
            return null;
        }
        return new UrnType(urn);
    }

    /**
     * The segment after the hex value, or null when the URN has none.
     */
    public String getVendor() {
        return mUrn.getModified();
    }

    public String getName() {
        return mUrn.getName();
    }

    @Override
    public String toString() {
        // ServiceManager and Device use this text as the URN's identity and as its parcelled form.
        return mUrn.toString();
    }
}
