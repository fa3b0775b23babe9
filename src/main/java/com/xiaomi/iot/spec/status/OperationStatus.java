/*
 * toInteger gives the code written into "status", and from maps it back by a linear scan over the
 * constants, so from(-6) is PROPERTY_NOT_FOUND. The codes are unique, so from(s.toInteger())
 * returns s for every constant.
 */
package com.xiaomi.iot.spec.status;

/**
 * Result code of an operation as carried in "status": 0 for success, a negative number for each
 * failure.
 */
public enum OperationStatus {
    OK(0),
    PID_INVALID(-1),
    AID_INVALID(-2),
    EID_INVALID(-3),
    DEVICE_ID_NOT_EXIST(-4),
    SERVICE_NOT_FOUND(-5),
    PROPERTY_NOT_FOUND(-6),
    ACTION_NOT_FOUND(-7),
    PROPERTY_CANNOT_READ(-8),
    PROPERTY_CANNOT_WRITE(-9),
    PROPERTY_CANNOT_NOTIFY(-10),
    PROPERTY_VALUE_INVALID(-11),
    ACTION_IN_ERROR(-12),
    ACTION_IN_VALUE_INVALID(-13);

    private final int code;

    OperationStatus(int code) {
        this.code = code;
    }

    public int toInteger() {
        return code;
    }

    /**
     * Null for a code that is not listed here.
     */
    public static OperationStatus from(int code) {
        for (OperationStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return null;
    }
}
