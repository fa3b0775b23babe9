/*
 * Maps integer result codes to named constants and back.
 */
package com.xiaomi.smarthome.frame;

/**
 * Codes of the cloud envelope {"code":int,...} and of local failures. Only code 0 is success.
 */
public enum ErrorCode {
    SUCCESS(0),
    INVALID(-1),
    ERROR_PARAM_JSON_ERROR(-2);

    private final int mCode;

    ErrorCode(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * Unknown codes map to INVALID.
     */
    public static ErrorCode valueof(int code) {
        // Linear search of the constants; e.g. valueof(5) and valueof(-1) both give INVALID, so
        // the two cannot be told apart afterwards.
        for (ErrorCode errorCode : values()) {
            if (errorCode.mCode == code) {
                return errorCode;
            }
        }
        return INVALID;
    }
}
