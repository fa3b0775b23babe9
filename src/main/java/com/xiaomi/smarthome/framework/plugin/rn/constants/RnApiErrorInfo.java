/*
 * Pairs each plugin-facing error with a fixed negative code and default text; MIOTDeviceModule
 * passes DEVICE_ERROR with its own message to the error map builder.
 */
package com.xiaomi.smarthome.framework.plugin.rn.constants;

/**
 * Error codes a native module reports to plugin JS, with their default messages.
 */
public enum RnApiErrorInfo {
    PARAMS_ERROR(-2, "params error"),
    DEVICE_ERROR(-3, "device error");

    private final int code;
    private final String message;

    RnApiErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
