/*
 * Holds one region's machine code, country code and description as public mutable fields. It
 * converts to and from JSON text and gives a short form for logs.
 */
package com.xiaomi.smarthome.frame.server_compact;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One cloud region: the machine code picks the backend, the country code the user's country.
 * Stored as JSON (toJson / formJson).
 */
public class ServerBean implements Cloneable {
    public String machineCode;
    public String countryCode;
    public String desc;

    public ServerBean(String machineCode, String countryCode, String desc) {
        this.machineCode = machineCode;
        this.countryCode = countryCode;
        this.desc = desc;
    }

    public static ServerBean fromCountryAndMachineCode(String countryCode, String machineCode) {
        return new ServerBean(machineCode, countryCode, "");
    }

    public static ServerBean formJson(JSONObject json) {
        // optString gives an empty string for a missing key, so an absent field reads back as ""
        // rather than null.
        return new ServerBean(json.optString("machineCode"), json.optString("countryCode"),
                json.optString("desc"));
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null value removes the key instead of storing it, so null fields are left out and
            // formJson reads them back as empty strings.
            json.put("machineCode", machineCode);
            json.put("countryCode", countryCode);
            json.put("desc", desc);
        } catch (JSONException ignore) {
        }
        return json.toString();
    }

    @Override
    public Object clone() {
        try {
            // A shallow copy is enough because the fields are immutable strings: reassigning one
            // on the clone leaves the original unchanged.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String dump() {
        return machineCode + "/" + countryCode;
    }

    @Override
    public String toString() {
        return "ServerBean{machineCode='" + machineCode + "', countryCode='" + countryCode + "'}";
    }
}
