package com.xiaomi.smarthome.camera.panel.config;

import com.xiaomi.smarthome.device.api.DeviceStat;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers model questions from the camera config that MissCameraConfigManager fetches and caches.
 */
public class PanelDeviceModelManager {
    private static volatile PanelDeviceModelManager sInstance;
    private boolean mForTV = false;

    private PanelDeviceModelManager() {
    }

    public static PanelDeviceModelManager getInstance() {
        if (sInstance == null) {
            synchronized (PanelDeviceModelManager.class) {
                if (sInstance == null) {
                    sInstance = new PanelDeviceModelManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * On the TV the doorbell pdids of the locally cached config make the local list.
     */
    public void initForTV() {
        mForTV = true;
    }

    public List<Integer> getLocalSupportDoorbellPdids() {
        List<Integer> pdids = new ArrayList<>();
        if (!mForTV) {
            return pdids;
        }
        for (MissCameraConfigInfo info : MissCameraConfigManager.getInstance().getMissDoorbellConfigInfoList()) {
            if (info.pdids != null) {
                pdids.addAll(info.pdids);
            }
        }
        return pdids;
    }

    /**
     * A camera or doorbell listed in the config for the device's model and firmware.
     */
    public boolean isCameraSupported(DeviceStat deviceStat) {
        return deviceStat != null && MissCameraConfigManager.getInstance().isMissSupported(deviceStat.model,
                deviceStat.version, MissCameraConfigManager.MISS_SUPPORTED_TYPE_ALL) != null;
    }
}
