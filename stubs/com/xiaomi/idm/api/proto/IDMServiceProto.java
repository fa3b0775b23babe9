// Stand-in for the local interconnect (IDM) SDK's protocol messages: a service's identity, and the
// request and response of one action call. The stand-in passes them within the process, so they
// carry their fields but are never serialized.
package com.xiaomi.idm.api.proto;

import com.google.protobuf.ByteString;

public final class IDMServiceProto {

    private IDMServiceProto() {
    }

    public static final class IDMService {
        private final String uuid;

        private IDMService(Builder builder) {
            uuid = builder.uuid;
        }

        public String getUuid() {
            return uuid;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String uuid = "";

            public Builder setUuid(String value) {
                // Unlike a generated protobuf builder, which throws NullPointerException on a null
                // string, this setter stores null as given, and getUuid then returns it; the
                // setters of IDMRequest and IDMResponse below do the same.
                uuid = value;
                return this;
            }

            public IDMService build() {
                return new IDMService(this);
            }
        }
    }

    public static final class IDMRequest {
        private final int aid;
        private final String uuid;
        private final ByteString request;

        private IDMRequest(Builder builder) {
            aid = builder.aid;
            uuid = builder.uuid;
            request = builder.request;
        }

        public int getAid() {
            return aid;
        }

        public String getUuid() {
            return uuid;
        }

        public ByteString getRequest() {
            return request;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private int aid;
            private String uuid = "";
            private ByteString request = ByteString.EMPTY;

            public Builder setAid(int value) {
                aid = value;
                return this;
            }

            public Builder setUuid(String value) {
                uuid = value;
                return this;
            }

            public Builder setRequest(ByteString value) {
                request = value;
                return this;
            }

            public IDMRequest build() {
                return new IDMRequest(this);
            }
        }
    }

    public static final class IDMResponse {
        private final int code;
        private final String msg;
        private final int aid;
        private final String uuid;
        private final ByteString response;

        private IDMResponse(Builder builder) {
            code = builder.code;
            msg = builder.msg;
            aid = builder.aid;
            uuid = builder.uuid;
            response = builder.response;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public int getAid() {
            return aid;
        }

        public String getUuid() {
            return uuid;
        }

        public ByteString getResponse() {
            return response;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private int code;
            private String msg = "";
            private int aid;
            private String uuid = "";
            private ByteString response = ByteString.EMPTY;

            public Builder setCode(int value) {
                code = value;
                return this;
            }

            public Builder setMsg(String value) {
                msg = value;
                return this;
            }

            public Builder setAid(int value) {
                aid = value;
                return this;
            }

            public Builder setUuid(String value) {
                uuid = value;
                return this;
            }

            public Builder setResponse(ByteString value) {
                response = value;
                return this;
            }

            public IDMResponse build() {
                return new IDMResponse(this);
            }
        }
    }
}
