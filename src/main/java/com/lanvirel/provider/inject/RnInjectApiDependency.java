/*
 * Bundles the three injected API objects and a debug flag into one holder, built only through the
 * nested Builder. The Builder starts with the default implementations from the def package and
 * with debug off. Each add or set call replaces one slot and returns the builder for chaining.
 * build copies the current slots into a new holder, and no setters exist on the holder, so
 * changing the builder afterwards leaves holders already built as they were.
 */
package com.lanvirel.provider.inject;

import com.lanvirel.provider.inject.api.ICommonInjectApi;
import com.lanvirel.provider.inject.api.IDeviceInjectApi;
import com.lanvirel.provider.inject.api.IRuntimeInjectApi;
import com.lanvirel.provider.inject.def.DefaultCommonInjectApi;
import com.lanvirel.provider.inject.def.DefaultDeviceInjectApi;
import com.lanvirel.provider.inject.def.DefaultRuntimeInjectApi;

/**
 * rn sdk 注入实例
 */
public class RnInjectApiDependency {
    private IRuntimeInjectApi mRuntimeInjectApi;

    private IDeviceInjectApi mDeviceInjectApi;

    private ICommonInjectApi mCommonInjectApi;

    private boolean mIsDebug;

    /**
     * Only Builder.build calls this, so each instance holds the builder's slots at that moment,
     * with the default object in any slot that was never replaced.
     */
    private RnInjectApiDependency(Builder builder) {
        this.mCommonInjectApi = builder.commonInjectApi;
        this.mRuntimeInjectApi = builder.runtimeInjectApi;
        this.mDeviceInjectApi = builder.deviceInjectApi;
        this.mIsDebug = builder.isDebug;
    }

    public ICommonInjectApi getCommonInjectApi() {
        return mCommonInjectApi;
    }

    public IDeviceInjectApi getDeviceInjectApi() {
        return mDeviceInjectApi;
    }

    public boolean getIsDebug() {
        return mIsDebug;
    }

    public IRuntimeInjectApi getRuntimeInjectApi() {
        return mRuntimeInjectApi;
    }

    public static class Builder {
        private IRuntimeInjectApi runtimeInjectApi;
        private IDeviceInjectApi deviceInjectApi;
        private ICommonInjectApi commonInjectApi;

        private boolean isDebug;

        public Builder() {
            this.commonInjectApi = new DefaultCommonInjectApi();
            this.runtimeInjectApi = new DefaultRuntimeInjectApi();
            this.deviceInjectApi = new DefaultDeviceInjectApi();
            this.isDebug = false;
        }

        /**
         * Stores the argument as given, null included, in which case getRuntimeInjectApi on the
         * built holder returns null; the same holds for the other add methods.
         */
        public Builder addRuntimeInjectApi(IRuntimeInjectApi runtimeInjectApi) {
            this.runtimeInjectApi = runtimeInjectApi;
            return this;
        }

        public Builder addDeviceInjectApi(IDeviceInjectApi deviceInjectApi) {
            this.deviceInjectApi = deviceInjectApi;
            return this;
        }

        public Builder addCommonInjectApi(ICommonInjectApi commonInjectApi) {
            this.commonInjectApi = commonInjectApi;
            return this;
        }

        public Builder setIsDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public RnInjectApiDependency build() {
            return new RnInjectApiDependency(this);
        }
    }
}
