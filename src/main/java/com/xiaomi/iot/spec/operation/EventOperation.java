/*
 * Event request that carries an EventID, a list of argument values and an oid. It marks itself
 * with the EID_INVALID status at construction when the id is invalid.
 */
package com.xiaomi.iot.spec.operation;

import com.xiaomi.iot.spec.status.OperationStatus;
import com.xiaomi.iot.spec.xid.EventID;

import java.util.ArrayList;
import java.util.List;

public class EventOperation extends AbstractOperation {
    private EventID eid;
    private List<Object> arguments;
    private String oid;

    public EventOperation(String eid) {
        this(EventID.valueOf(eid));
    }

    public EventOperation(EventID eid) {
        this.arguments = new ArrayList();
        this.eid = eid;
        // An invalid id sets the status and, through status(int), marks the operation as having a
        // result.
        if (eid.invalid()) {
            this.status(OperationStatus.EID_INVALID.toInteger());
        }

    }

    public EventOperation(EventID eid, List<Object> arguments) {
        this.arguments = new ArrayList();
        this.eid = eid;
        // The caller's list replaces the new empty one without being copied, so later changes on
        // either side are visible to both.
        this.arguments = arguments;
        if (eid.invalid()) {
            this.status(OperationStatus.EID_INVALID.toInteger());
        }

    }

    public List<Object> arguments() {
        return this.arguments;
    }

    public EventID eid() {
        return this.eid;
    }

    public String oid() {
        return this.oid;
    }

    /**
     * Replaces the argument list by reference and returns this for chaining.
     */
    public EventOperation arguments(List<Object> arguments) {
        this.arguments = arguments;
        return this;
    }

    public EventOperation oid(String oid) {
        this.oid = oid;
        return this;
    }
}
