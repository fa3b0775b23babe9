/*
 * An immutable value handed to AsyncHandler.onFailure. TextAsyncHandler fills code from the
 * response status, or uses -1 with the exception message when no response came.
 */
package com.xiaomi.smarthome.library.http;

/**
 * Why an HTTP request failed: the HTTP status (or -1 when no response came) and a detail text.
 */
public class Error {
    private final int code;
    private final String detail;

    public Error(int code, String detail) {
        this.code = code;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public String toString() {
        // For example, Error(404, "Not Found") prints as Error{code=404, detail='Not Found'}.
        return "Error{code=" + code + ", detail='" + detail + "'}";
    }
}
