/*
 * Carries a numeric code and a changeable message to failure callbacks. Two shared constants cover
 * client-side and server-side request failures, and copy gives a separate instance whose message
 * can be altered without touching the shared one.
 */
package com.mi.iot.common.error;

/**
 * Error code and message handed to a handler's onFailed.
 */
public class IotError {
    public static final IotError CLIENT_REQUEST_ERROR = new IotError(-1001, "client request error");
    public static final IotError SERVER_RESPONSE_ERROR = new IotError(-1002, "server response error");

    private final int mCode;
    private String mMessage;

    public IotError(int code, String message) {
        mCode = code;
        mMessage = message;
    }

    /** A copy to add a failure's detail to, leaving the shared constant as it is. */
    public IotError copy() {
        return new IotError(mCode, mMessage);
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        // For CLIENT_REQUEST_ERROR this prints IotError{code=-1001, message=client request error}.
        return "IotError{code=" + mCode + ", message=" + mMessage + "}";
    }
}
