// Stand-in for the OneTrack analytics SDK's Configuration (com.xiaomi.onetrack): the app id,
// channel, crash-catcher switch and mode a tracker is created with.
package com.xiaomi.onetrack;

public class Configuration {
    final String appId;
    final String channel;
    final boolean exceptionCatcherEnable;
    final OneTrack.Mode mode;

    private Configuration(Builder builder) {
        appId = builder.appId;
        channel = builder.channel;
        exceptionCatcherEnable = builder.exceptionCatcherEnable;
        mode = builder.mode;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isExceptionCatcherEnable() {
        return exceptionCatcherEnable;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public static class Builder {
        private String appId;
        private String channel;
        private boolean exceptionCatcherEnable;
        private OneTrack.Mode mode = OneTrack.Mode.APP;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setExceptionCatcherEnable(boolean enable) {
            this.exceptionCatcherEnable = enable;
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            this.mode = mode;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }
}
