/*
 * Entry points for panel hosts into camera support. They cover panel type, IDM support, model
 * checks, config loading, and doorbell pdid lists fetched by callback or read locally.
 */
package com.xiaomi.smarthome.camera.panel.external;

import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;

import java.util.ArrayList;

public interface ICameraPanelExternal {
    public static final int TYPE_XIAOAI = 1;
    public static final int TYPE_PANEL = 2;
    public static final int TYPE_TV = 3;

    /**
     * CameraPanelExternal passes this value straight to MissCameraConfigManager.
     */
    public void setPanelType(int type);

    /**
     * 是否支持idm
     */
    public boolean getIdmSupported();

    /**
     * 设置是否支持idm
     */
    public void setIdmSupprted(boolean idmSupported);

    /**
     * 摄像头是否支持
     */
    public boolean isCameraSupported(DeviceStat deviceStat);

    /**
     * 加载摄像头config
     */
    void loadMissCameraConfig();

    /**
     * 是idm支持的摄像头
     */
    boolean isIdmCamera(String model);

    /**
     * 异步获取支持去电子猫眼的摄像头
     */
    void getSupportDoorbellPdids(Callback<ArrayList<Integer>> callback);

    /**
     * 获取本地支持去电子猫眼的摄像头
     */
    ArrayList<Integer> getLocalSupportDoorbellPdids();
}
