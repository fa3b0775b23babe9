/*
 * Shared JSON key names for device, property and action records, grouped into nested interfaces so
 * callers write names such as Constants.Device.DID, while the two top-level keys name the
 * collections that hold those records.
 */
package com.xiaomi.iot.spec.api;

public interface Constants {
    String DEVICES = "devices";
    String PROPERTIES = "properties";

    interface Device {
        String DID = "did";
        String NAME = "name";
        String TYPE = "type";
        String ONLINE = "online";
        String RID = "rid";
        String CLOUD_ID = "cloud_id";
        String LAST_UPDATE_TIMESTAMP = "last_update_timestamp";
        String CATEGORY = "category";
    }

    interface Property {
        String PID = "pid";
        String VALUE = "value";
        String STATUS = "status";
        String DESCRIPTION = "description";
    }

    /**
     * Action reuses the same "status" and "description" strings as Property, so both sets address
     * identically named JSON fields.
     */
    interface Action {
        String AID = "aid";
        String OID = "oid";
        String IN = "in";
        String OUT = "out";
        String STATUS = "status";
        String DESCRIPTION = "description";
    }
}
