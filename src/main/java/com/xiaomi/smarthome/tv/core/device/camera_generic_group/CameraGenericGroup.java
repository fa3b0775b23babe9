/*
 * Wraps one delegate device as a camera group that reports the fixed group URN, a constant id
 * shared by every instance, and online status for every call. The model comes from the delegate,
 * and so does the name unless one has been set. The camera list is stored by reference as given
 * and is null until setCameraList runs.
 */
package com.xiaomi.smarthome.tv.core.device.camera_generic_group;

import android.text.TextUtils;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.core.config.DeviceConfig;

import java.util.List;

public class CameraGenericGroup extends Device {
    private static final String DID = "CameraGenericGroup";

    private Device mDelegater;
    private String myName;
    private List<Device> mCameraList;

    /**
     * A null delegate makes getModel throw, and getName too while no name is set.
     */
    public CameraGenericGroup(Device delegater) {
        this.mDelegater = delegater;
    }

    public String getDeviceId() {
        return DID;
    }

    @Override
    public String getModel() {
        return mDelegater.getModel();
    }

    /**
     * 设置设备名称
     *
     * @param name 设备名
     */
    public void setDeviceName(String name) {
        myName = name;
    }

    @Override
    public String getName() {
        return TextUtils.isEmpty(myName) ? mDelegater.getName() : myName;
    }

    @Override
    public String getSpecUrn() {
        return DeviceConfig.Type.camera_generic_group;
    }

    @Override
    public boolean isOnline() {
        return true;
    }


    public List<Device> getCameraList() {
        return mCameraList;
    }

    public void setCameraList(List<Device> camLst) {
        mCameraList = camLst;
    }
}
