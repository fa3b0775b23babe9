// Stand-in for the account SDK's PassTokenLoginParams (com.xiaomi.accountsdk.account.data): what a
// service-token renewal by pass token sends.
package com.xiaomi.accountsdk.account.data;

public class PassTokenLoginParams {
    public final String userId;
    public final String passToken;
    public final String serviceId;
    public final String deviceId;

    private PassTokenLoginParams(Builder builder) {
        userId = builder.userId;
        passToken = builder.passToken;
        serviceId = builder.serviceId;
        deviceId = builder.deviceId;
    }

    public static class Builder {
        private String userId;
        private String passToken;
        private String serviceId;
        private String deviceId;

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder passToken(String passToken) {
            this.passToken = passToken;
            return this;
        }

        public Builder serviceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public PassTokenLoginParams build() {
            return new PassTokenLoginParams(this);
        }
    }
}
