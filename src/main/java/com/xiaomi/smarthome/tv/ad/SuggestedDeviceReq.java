/*
 * Plain holder that Gson serializes by field name. It has setters only, since the client fills it
 * and never reads it back.
 */
package com.xiaomi.smarthome.tv.ad;

/**
 * Body of the recommend request (SuggestedDevicesServiceProtocal), sent as JSON: the MD5 of the
 * project's app id, and the signature made from the timestamp it carries (ClientUtils).
 */
public class SuggestedDeviceReq {
    /**
     * Fields left unset stay null, and Gson leaves null fields out of the JSON by default.
     */
    private String projectAppId;
    private String signature;
    private String timestamp;

    public void setProjectAppId(String projectAppId) {
        this.projectAppId = projectAppId;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
