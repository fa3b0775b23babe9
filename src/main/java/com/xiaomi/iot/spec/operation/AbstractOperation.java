/*
 * Base for operations on a device. It holds the target device, the result status, an operation
 * type and string fields for a cookie, description and nid, and it records whether a status has
 * been set as a result.
 */
package com.xiaomi.iot.spec.operation;

import com.xiaomi.iot.spec.instance.Device;

public abstract class AbstractOperation {
    private Device instance;
    private int status;
    private String type;
    /**
     * Becomes true only through status(int). The constructor that takes a status leaves it false.
     */
    private boolean hasResult = false;
    private String cookie;
    private String description;
    private String nid;

    public AbstractOperation() {
    }

    public AbstractOperation(int status, String description) {
        this.status = status;
        this.description = description;
    }

    public boolean hasResult() {
        return this.hasResult;
    }

    public String cookie() {
        return this.cookie;
    }

    public String description() {
        return this.description;
    }

    public Device instance() {
        return this.instance;
    }

    public String nid() {
        return this.nid;
    }

    public int status() {
        return this.status;
    }

    public String type() {
        return this.type;
    }

    public void cookie(String cookie) {
        this.cookie = cookie;
    }

    public void description(String description) {
        this.description = description;
    }

    public void instance(Device instance) {
        this.instance = instance;
    }

    public void nid(String nid) {
        this.nid = nid;
    }

    /**
     * Setting a status marks the operation as having a result and returns this so calls can be
     * chained.
     */
    public AbstractOperation status(int status) {
        this.status = status;
        this.hasResult = true;
        return this;
    }

    public void type(String type) {
        this.type = type;
    }
}
