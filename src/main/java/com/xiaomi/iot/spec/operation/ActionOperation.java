/*
 * Action request and result. It carries an ActionID, input and output value lists and an oid, and
 * it marks itself with the AID_INVALID status at construction when the id is invalid.
 */
package com.xiaomi.iot.spec.operation;

import com.xiaomi.iot.spec.status.OperationStatus;
import com.xiaomi.iot.spec.xid.ActionID;

import java.util.ArrayList;
import java.util.List;

public class ActionOperation extends AbstractOperation {
    private ActionID aid;
    private List<Object> in;
    private List<Object> out;
    private String oid;

    /**
     * Builds a result-only operation. The aid and oid stay unset and both lists start empty.
     */
    public ActionOperation(int status, String description) {
        super(status, description);
        this.in = new ArrayList();
        this.out = new ArrayList();
    }

    /**
     * The string is parsed by ActionID.valueOf and then passes through the same invalid-id check.
     */
    public ActionOperation(String aid) {
        this(ActionID.valueOf(aid));
    }

    public ActionOperation(ActionID aid) {
        this.in = new ArrayList();
        this.out = new ArrayList();
        this.aid = aid;
        // An invalid id sets the status and, through status(int), also marks the operation as
        // having a result.
        if (aid.invalid()) {
            this.status(OperationStatus.AID_INVALID.toInteger());
        }

    }

    public ActionOperation(ActionID aid, List<Object> out) {
        this.in = new ArrayList();
        this.out = new ArrayList();
        this.aid = aid;
        // The caller's list replaces the empty one just created and is used as given, so the
        // operation and the caller share it; in stays empty.
        this.out = out;
        if (aid.invalid()) {
            this.status(OperationStatus.AID_INVALID.toInteger());
        }

    }

    public ActionID aid() {
        return this.aid;
    }

    public String deviceId() {
        return this.aid.deviceId();
    }

    public List<Object> in() {
        return this.in;
    }

    public List<Object> out() {
        return this.out;
    }

    public String oid() {
        return this.oid;
    }

    public ActionOperation oid(String oid) {
        this.oid = oid;
        return this;
    }
}
