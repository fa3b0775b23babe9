/*
 * Immutable value holding a failure's code, detail and optional extra text. The two-argument
 * constructor leaves the extra null, and toString prints all three fields, showing a missing one
 * as the word null.
 */
package com.xiaomi.smarthome.frame;

/**
 * Failure reported to an AsyncCallback: a code (see ErrorCode, or the server's own code), a
 * detail text, and optionally the raw extra message (e.g. the whole server response).
 */
public class Error {
    private final int mCode;
    private final String mDetail;
    private final String mExtraMsg;

    public Error(int code, String detail) {
        this(code, detail, null);
    }

    public Error(int code, String detail, String extraMsg) {
        mCode = code;
        mDetail = detail;
        mExtraMsg = extraMsg;
    }

    public int getCode() {
        return mCode;
    }

    public String getDetail() {
        return mDetail;
    }

    public String getmExtraMsg() {
        return mExtraMsg;
    }

    @Override
    public String toString() {
        return "Error{code=" + mCode + ", detail='" + mDetail + "', extra='" + mExtraMsg + "'}";
    }
}
