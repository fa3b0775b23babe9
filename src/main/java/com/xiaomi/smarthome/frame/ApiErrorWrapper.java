/*
 * Carries the detail, code and extra text of an Error as a checked exception, so API errors can be
 * thrown. getMessage and toString both render all three fields, unlike the bare detail passed to
 * the superclass.
 */
package com.xiaomi.smarthome.frame;

public class ApiErrorWrapper extends Exception {
    public String detail = "";
    public int    code   = -1;
    public String mExtra;

    public ApiErrorWrapper(Error error) {
        super(error.getDetail());
        detail = error.getDetail();
        code = error.getCode();
        mExtra = error.getmExtraMsg();
    }

    @Override
    public String getMessage() {
        return "ApiErrorWrapper {detail: " + detail + " ; code: " + code + " ; extra: " + mExtra + "}";
    }

    @Override
    public String toString() {
        return "ApiErrorWrapper{" +
                "detail='" + detail + '\'' +
                ", code=" + code +
                ", mExtra='" + mExtra + '\'' +
                '}';
    }
}
