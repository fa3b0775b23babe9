/*
 * Holds a numeric code and detail text for a failed subscription, readable only through getters;
 * toString gives e.g. Error{mCode=-1, mDetail='timeout'}.
 */
package com.lanvirel.provider.internal.common.subscribe_spec;

public class Error {
    private int mCode;
    private String mDetail;

    public Error(int code, String detail) {
        mCode = code;
        mDetail = detail;
    }

    public final int getCode() {
        return mCode;
    }

    public final String getDetail() {
        return mDetail;
    }

    @Override
    public String toString() {
        return "Error{" +
                "mCode=" + mCode +
                ", mDetail='" + mDetail + '\'' +
                '}';
    }
}
