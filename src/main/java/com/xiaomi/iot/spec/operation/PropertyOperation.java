/*
 * Property read or write request that holds a PropertyID, an optional value and an oid. Equality
 * looks only at the property id.
 */
package com.xiaomi.iot.spec.operation;

import com.xiaomi.iot.spec.status.OperationStatus;
import com.xiaomi.iot.spec.xid.PropertyID;

public class PropertyOperation extends AbstractOperation {
    private PropertyID pid;
    private Object value;
    private String oid;

    public PropertyOperation() {
    }

    /**
     * Only this string constructor checks the id and sets PID_INVALID. The PropertyID constructor
     * stores the id without checking it.
     */
    public PropertyOperation(String pid) {
        this.pid = PropertyID.valueOf(pid);
        if (this.pid.invalid()) {
            this.status(OperationStatus.PID_INVALID.toInteger());
        }

    }

    public PropertyOperation(PropertyID pid) {
        this.pid = pid;
    }

    public String deviceId() {
        return this.pid.deviceId();
    }

    @Override
    public boolean equals(Object obj) {
        // Two operations on the same pid are equal even when their values, oids or statuses
        // differ.
        return obj != null && obj instanceof PropertyOperation ? this.pid.equals(((PropertyOperation) obj).pid) : false;
    }

    public PropertyID pid() {
        return this.pid;
    }

    public String oid() {
        return this.oid;
    }

    public Object value() {
        return this.value;
    }

    public PropertyOperation oid(String oid) {
        this.oid = oid;
        return this;
    }

    public PropertyOperation pid(PropertyID pid) {
        this.pid = pid;
        return this;
    }

    /**
     * Stores the raw object without conversion or checking and returns this for chaining.
     */
    public PropertyOperation value(Object value) {
        this.value = value;
        return this;
    }
}
