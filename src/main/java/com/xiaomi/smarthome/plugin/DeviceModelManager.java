/*
 * A process-wide singleton that answers model questions about cameras by delegating to the camera
 * config managers. It also holds a shared, static list of child camera models, which callers read
 * and fill directly. getStartExtra is static and gives the start command a new empty JSON object.
 */
package com.xiaomi.smarthome.plugin;

import com.xiaomi.smarthome.camera.panel.config.MissCameraConfigInfo;
import com.xiaomi.smarthome.camera.panel.config.MissCameraConfigManager;
import com.xiaomi.smarthome.camera.panel.config.PanelDeviceModelManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Model facts the camera player asks of the host: switch (dual-lens) cameras, Hualai cameras,
 * the video start command's extra fields, and the models of the child cameras seen.
 */
public class DeviceModelManager {
    /**
     * Public, mutable and shared by every caller; nothing in this class adds to it or guards
     * concurrent access.
     */
    public static final List<String> mChildCameraModelList = new ArrayList<>();
    private static final DeviceModelManager sInstance = new DeviceModelManager();

    public static DeviceModelManager getInstance() {
        return sInstance;
    }

    public boolean isSwitchCamera(String model) {
        // A model without a config entry returns null here and counts as not a switch camera.
        MissCameraConfigInfo info = MissCameraConfigManager.getInstance().isMissSupported(model, null,
                MissCameraConfigManager.MISS_SUPPORTED_TYPE_ALL);
        return info != null && info.isSwitchCamera();
    }

    public boolean isHualaiCamera(String model) {
        return PanelDeviceModelManager.getInstance().isHualaiCamera(model);
    }

    /**
     * A new object for the start command (258); the player adds quality, audio and sub-did.
     */
    public static JSONObject getStartExtra(String model, String fullDid) {
        // Each call returns a fresh object, so callers can add their fields without affecting
        // other calls.
        return new JSONObject();
    }
}
