/*
 * Checked exception that carries an OperationStatus together with a free-text description; an int
 * code is first converted to an OperationStatus and then handled like the enum form.
 */
package com.xiaomi.iot.spec.exception;

import com.xiaomi.iot.spec.status.OperationStatus;

public class MiotException extends Exception {
    private OperationStatus status;
    private String description;

    /**
     * The int code goes through OperationStatus.from, and the result is stored exactly as the
     * other constructor stores it.
     */
    public MiotException(int status, String desc) {
        this(OperationStatus.from(status), desc);
    }

    public MiotException(OperationStatus status, String desc) {
        this.status = status;
        this.description = desc;
    }

    public String getDescription() {
        return this.description;
    }

    public OperationStatus getStatus() {
        return this.status;
    }


    @Override
    public String toString() {
        return "XcpException{" +
                "status=" + status +
                ", description='" + description + '\'' +
                '}';
    }
}
