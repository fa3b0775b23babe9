/*
 * Declares numeric error codes 100 to 105, each with a short message string, so a failure can be
 * reported both as a code and as readable text.
 */
package com.xiaomi.smarthome.tv.miot.support.constants;

public class TVErrorCode {
    /**
     * The codes are declared out of numeric order; each code's message is the constant with the
     * same name plus the _STR suffix.
     */
    public static final int ERROR_DATA_NOT_READY = 105;
    public static final int ERROR_NOT_BIND = 100;
    public static final String ERROR_NOT_BIND_STR = "service not bind";
    public static final int ERROR_NOT_LOGIN = 102;
    public static final String ERROR_NOT_LOGIN_STR = "not login";
    public static final int ERROR_OTHER_EXCEPTION = 103;
    public static final String ERROR_OTHER_EXCEPTION_STR = "other exception";
    public static final int ERROR_REMOTE_EXCEPITON = 101;
    public static final String ERROR_REMOTE_EXCEPITON_STR = "remote exception";
    public static final int ERROR_REQUEST_FAILED = 104;
    public static final String ERROR_DATA_NOT_READY_STR = "data not ready";
    public static final String ERROR_REQUEST_FAILED_STR = "request failed";
}
