/*
 * Holds one instance of each of seven provider interfaces that the RN plugin framework uses,
 * assembled through the nested Builder. Callers chain the add methods, call build(), and pass the
 * result to RnFrameworkInitManager.init, which reads each getter and puts a default implementation
 * in place of any provider left null. Values are copied once from the builder in the private
 * constructor, and the class offers no setters, so a built instance keeps the providers it was
 * given.
 */
package com.xiaomi.smarthome.framework.plugin.rn;

import com.xiaomi.smarthome.framework.plugin.rn.common.api.ICameraApiProvider;
import com.xiaomi.smarthome.framework.plugin.rn.common.api.IRnCommonProvider;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IMRnAppProxyProvider;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IRnBluetoothProvider;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IRnPluginHostApiProvider;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IRnRuntimeProvider;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IStandPluginProvider;

public class RnFrameworkDependency {


    private IRnCommonProvider mRnCommonProvider;
    private IRnPluginHostApiProvider mRnPluginHostApiProvider;
    private IRnRuntimeProvider mRnRuntimeProvider;
    private IRnBluetoothProvider mRnBluetoothProvider;
    private ICameraApiProvider mCameraApiProvider;
    private IMRnAppProxyProvider mRnAppProxyProvider;
    private IStandPluginProvider mStandPluginProvider;


    /**
     * Reachable only through Builder.build(); it copies the builder's current fields, so later add
     * calls on the same builder do not change this instance.
     */
    private RnFrameworkDependency(Builder builder) {
        mRnCommonProvider = builder.rnCommonProvider;
        mRnPluginHostApiProvider = builder.rnPluginHostApiProvider;
        mRnRuntimeProvider = builder.rnRuntimeProvider;
        mRnBluetoothProvider = builder.rnBluetoothProvider;
        mCameraApiProvider = builder.cameraApiProvider;
        mRnAppProxyProvider = builder.rnAppProxyProvider;
        mStandPluginProvider = builder.standPluginProvider;
    }

    /**
     * Getters return the stored provider as is, which is null for any provider never added to the
     * builder.
     */
    public ICameraApiProvider getCameraApiProvider() {
        return mCameraApiProvider;
    }

    public IMRnAppProxyProvider getRnAppProxyProvider() {
        return mRnAppProxyProvider;
    }


    public IRnBluetoothProvider getRnBluetoothProvider() {
        return mRnBluetoothProvider;
    }


    public IRnCommonProvider getRnCommonProvider() {
        return mRnCommonProvider;
    }

    public IRnPluginHostApiProvider getRnPluginHostApiProvider() {
        return mRnPluginHostApiProvider;
    }

    public IRnRuntimeProvider getRnRuntimeProvider() {
        return mRnRuntimeProvider;
    }

    public IStandPluginProvider getStandPluginProvider() {
        return mStandPluginProvider;
    }


    /**
     * Collects providers before build(); every field starts null and each add method overwrites
     * it, so when the same add method is called twice the later argument wins.
     */
    public static class Builder {

        private IRnCommonProvider rnCommonProvider;
        private IRnPluginHostApiProvider rnPluginHostApiProvider;
        private IRnRuntimeProvider rnRuntimeProvider;
        private IRnBluetoothProvider rnBluetoothProvider;
        private ICameraApiProvider cameraApiProvider;
        private IMRnAppProxyProvider rnAppProxyProvider;
        private IStandPluginProvider standPluginProvider;


        /**
         * Returns this so calls can be chained; a null argument is stored and later treated by
         * RnFrameworkInitManager.init the same as an omitted provider.
         */
        public Builder addCameraApiProviderImpl(ICameraApiProvider apiProvider) {
            this.cameraApiProvider = apiProvider;
            return this;
        }

        public Builder addRnAppProxyProvider(IMRnAppProxyProvider appProxyProvider) {
            this.rnAppProxyProvider = appProxyProvider;
            return this;
        }

        public Builder addRnBluetoothProvider(IRnBluetoothProvider bluetoothProvider) {
            this.rnBluetoothProvider = bluetoothProvider;
            return this;
        }

        public Builder addRnCommonProvider(IRnCommonProvider commonProvider) {
            this.rnCommonProvider = commonProvider;
            return this;
        }


        public Builder addRnPluginHostApiProvider(IRnPluginHostApiProvider pluginHostApiProvider) {
            this.rnPluginHostApiProvider = pluginHostApiProvider;
            return this;
        }

        public Builder addRnRuntimeProvider(IRnRuntimeProvider runtimeProvider) {
            this.rnRuntimeProvider = runtimeProvider;
            return this;
        }

        public Builder addStandPluginProvider(IStandPluginProvider standPluginProvider) {
            this.standPluginProvider = standPluginProvider;
            return this;
        }


        /**
         * May be called more than once; each call yields a new, separate RnFrameworkDependency
         * holding the builder's values at that moment.
         */
        public RnFrameworkDependency build() {
            return new RnFrameworkDependency(this);
        }

    }


}
