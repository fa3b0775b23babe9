/*
 * Carries a failed API call's detail, code and extra message as a checked exception, so an Error
 * can travel where a Throwable is required, such as an RxJava error channel.
 */
package com.xiaomi.smarthome.core.home.device_order;

import com.xiaomi.smarthome.frame.Error;

public class ApiErrorWrapper extends Exception {
    public String detail = "";
    public int code = -1;
    public String mExtra;

    public ApiErrorWrapper(Error error) {
        super(error.getDetail());
        this.detail = error.getDetail();
        this.code = error.getCode();
        this.mExtra = error.getmExtraMsg();
    }

    /**
     * Overrides the detail-only message passed to super, so getMessage reports detail, code and
     * extra together in one line.
     */
    @Override
    public String getMessage() {
        return "ApiErrorWrapper {" +
                "detail: " + detail +
                " ; code: " + code +
                " ; extra: " + mExtra +
                "}";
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
