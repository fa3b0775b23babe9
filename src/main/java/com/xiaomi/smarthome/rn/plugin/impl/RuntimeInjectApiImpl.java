/*
 * Forwards runtime queries and events to a replaceable IRuntimeInjectApi delegate. Callers install
 * the delegate with setRuntimeInject and drop it with clearRuntimeInject. Every call first checks
 * for a delegate through checkRuntime. When there is none, the call logs at debug level and falls
 * back to a default: null for object getters, true for isStd, and nothing sent for events.
 */
package com.xiaomi.smarthome.rn.plugin.impl;

import android.os.Bundle;
import android.util.Log;

import com.lanvirel.provider.inject.api.IRuntimeInjectApi;
import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.rn.core.bean.RnPluginDeviceInfo;

public class RuntimeInjectApiImpl  implements IRuntimeInjectApi {
    private static final String TAG = "RuntimeInjectApiImpl";

    /**
     * Null until setRuntimeInject is called, and again after clearRuntimeInject.
     */
    private IRuntimeInjectApi mRuntimeInjectApi;

    private boolean checkRuntime() {
        if (mRuntimeInjectApi==null){
            Log.d(TAG, "mRuntimeInjectApi == null");
            return false;
        }
        return true;
    }

    @Override
    public void sendEvent(String eventName, Object params) {
        // Without a delegate the event is discarded, not queued.
        if (checkRuntime()){
            mRuntimeInjectApi.sendEvent(eventName,params);
        }

    }

    public void clearRuntimeInject(){
        mRuntimeInjectApi = null;
    }


    @Override
    public Bundle getActivityBundle() {
        return checkRuntime()?mRuntimeInjectApi.getActivityBundle():null;
    }

    @Override
    public DeviceStat getDeviceStat() {
        return checkRuntime()?mRuntimeInjectApi.getDeviceStat():null;
    }

    @Override
    public RnPluginDeviceInfo getPluginInfo() {
        return checkRuntime()?mRuntimeInjectApi.getPluginInfo():null;
    }

    @Override
    public PluginPackageInfo getPluginRecord() {
        return  checkRuntime()?mRuntimeInjectApi.getPluginRecord():null;
    }

    @Override
    public boolean isStd() {
        // With no delegate this reports true.
        return checkRuntime()?mRuntimeInjectApi.isStd():true;
    }

    public void setRuntimeInject(IRuntimeInjectApi runtimeInject) {
        mRuntimeInjectApi = runtimeInject;
    }

}
