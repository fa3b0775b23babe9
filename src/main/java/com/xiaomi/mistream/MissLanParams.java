/*
 * Holds a device's LAN connection parameters and turns them into and back from one
 * semicolon-joined string of did, p2pId, initString and expires.
 */
package com.xiaomi.mistream;

import app.av.AvLog;

public class MissLanParams {
    private static final String SPLIT = ";";
    public String did;
    long expires;
    public String initString;
    public String p2pId;

    public MissLanParams(String did, String p2pId, String initString, long expires) {
        this.did = did;
        this.p2pId = p2pId;
        this.initString = initString;
        this.expires = expires;
    }

    public static MissLanParams parse(String str) {
        MissLanParams missLanParams = null;
        if (str == null) {
            return null;
        }
        String[] split = str.split(SPLIT);
        // Fewer than four fields gives null; an empty string splits to one element, and "a;b;c;"
        // to three because split drops trailing empties. Extra fields are ignored.
        if (split.length < 4) {
            return null;
        }
        try {
            missLanParams = new MissLanParams(split[0], split[1], split[2], Long.parseLong(split[3]));
        } catch (NumberFormatException e) {
            // A non-numeric expires is only logged, so null is returned.
            AvLog.error("MissLanParams", e.toString());
        }
        return missLanParams;
    }

    @Override
    public String toString() {
        return this.did + SPLIT + this.p2pId + SPLIT + this.initString + SPLIT + this.expires;
    }
}
