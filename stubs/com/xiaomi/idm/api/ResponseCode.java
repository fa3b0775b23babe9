// Stand-in for the local interconnect (IDM) SDK's error codes (0 is success).
package com.xiaomi.idm.api;

public class ResponseCode {

    public enum RequestCode {
        ERR_SERVICE_NOT_FOUND(-2, "service not found"),
        ERR_ACTION_NOT_FOUND(-3, "action not found"),
        ERR_RESPONSE_PARSE_IN_ACTION(-4, "response could not be parsed"),
        ERR_RMI_CANCELED(-5, "call canceled");

        private final int mCode;
        private final String mMsg;

        RequestCode(int code, String msg) {
            mCode = code;
            mMsg = msg;
        }

        public int getCode() {
            return mCode;
        }

        public String getMsg() {
            return mMsg;
        }
    }

    public enum SubsEventCode {
        SUBS_EVENT_ERR_EVENT_NOT_FOUND(-1);

        private final int mCode;

        SubsEventCode(int code) {
            mCode = code;
        }

        public int getCode() {
            return mCode;
        }
    }
}
