/*
 * Holds process-wide build and distribution flags, the app Context, a channel name and a CPU
 * architecture number in static fields. The caller fills a Builder and passes it to
 * setEnvironment. Getters read the statics directly, so before setEnvironment runs they return
 * null, 0 or false. setEnvironment copies the builder's values at call time, so changes made to
 * that Builder afterwards are not seen until setEnvironment is called again, and each call
 * overwrites all nine fields.
 */
package com.xiaomi.smarthome.library;

import android.content.Context;

import java.util.Objects;

public final class VelvaVioEnvironment {
    public static final String AUDIO_CONFIG = "AUDIO_CONFIG";
    public static final String AUDIO_CONFIG_P = "AUDIO_CONFIG_P";
    public static final String COMMON_DATA_ACTION = "COMMON_DATA_ACTION";
    private static Context sAppContext;
    private static int sCPUArcType;
    private static String sChannel;
    private static boolean sIsDebugBuildType;
    private static boolean sIsDevChannel;
    private static boolean sIsGooglePlayChannel;
    private static boolean sIsInGreyPublish;
    private static boolean sIsReleaseBuildType;
    private static boolean sIsSdkBuildType;

    /**
     * requireNonNull throws NullPointerException with this message before any field is written, so
     * a null builder leaves the earlier values in place.
     */
    public static void setEnvironment(Builder builder) {
        Objects.requireNonNull(builder, "VelvaVioEnvironment builder is null");
        sAppContext = builder.appContext;
        sIsDebugBuildType = builder.isDebugBuildType;
        sIsReleaseBuildType = builder.isReleaseBuildType;
        sIsSdkBuildType = builder.isSdkBuildType;
        sIsInGreyPublish = builder.isInGreyPublish;
        sIsDevChannel = builder.isDevChannel;
        sIsGooglePlayChannel = builder.isGooglePlayChannel;
        sChannel = builder.channel;
        sCPUArcType = builder.cpuArcType;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static int getCPUArcType() {
        return sCPUArcType;
    }

    public static String getChannel() {
        return sChannel;
    }

    /**
     * True when either flag is set; for example, a release build on the dev channel returns true.
     */
    public static boolean isDebugBuildOrDevChannel() {
        return sIsDebugBuildType || sIsDevChannel;
    }

    public static boolean isDebugBuildType() {
        return sIsDebugBuildType;
    }

    public static boolean isDevChannel() {
        return sIsDevChannel;
    }

    public static boolean isGooglePlayChannel() {
        return sIsGooglePlayChannel;
    }

    public static boolean isInGreyPublish() {
        return sIsInGreyPublish;
    }

    public static boolean isReleaseBuildType() {
        return sIsReleaseBuildType;
    }

    public static boolean isSdkBuildType() {
        return sIsSdkBuildType;
    }

    /**
     * A mutable holder whose setters return this for chaining. Fields never set keep Java
     * defaults, which are false, 0 or null, and setEnvironment copies those defaults as they are.
     */
    public static class Builder {
        private Context appContext;
        private String channel;
        private int cpuArcType;
        private boolean isDebugBuildType;
        private boolean isDevChannel;
        private boolean isGooglePlayChannel;
        private boolean isInGreyPublish;
        private boolean isReleaseBuildType;
        private boolean isSdkBuildType;

        /**
         * Returns the same Builder without checks or copying, so setters called after build still
         * change what setEnvironment later reads.
         */
        public Builder build() {
            return this;
        }

        public Builder setCPUArcType(int cpuArcType) {
            this.cpuArcType = cpuArcType;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setContext(Context appContext) {
            this.appContext = appContext;
            return this;
        }

        public Builder setIsDebugBuildType(boolean isDebugBuildType) {
            this.isDebugBuildType = isDebugBuildType;
            return this;
        }

        public Builder setIsDevChannel(boolean isDevChannel) {
            this.isDevChannel = isDevChannel;
            return this;
        }

        public Builder setIsGooglePlayChannel(boolean isGooglePlayChannel) {
            this.isGooglePlayChannel = isGooglePlayChannel;
            return this;
        }

        public Builder setIsInGreyPublish(boolean isInGreyPublish) {
            this.isInGreyPublish = isInGreyPublish;
            return this;
        }

        public Builder setIsReleaseBuildType(boolean isReleaseBuildType) {
            this.isReleaseBuildType = isReleaseBuildType;
            return this;
        }

        public Builder setIsSdkBuildType(boolean isSdkBuildType) {
            this.isSdkBuildType = isSdkBuildType;
            return this;
        }
    }
}
