/*
 * Singleton implementation of ICameraPanelExternal that holds no state of its own. Each call is
 * forwarded to MissCameraConfigManager or PanelDeviceModelManager, so panel type, IDM support,
 * config loading and doorbell pdid lookups all end up in those managers.
 */
package com.xiaomi.smarthome.camera.panel.external;

import com.xiaomi.smarthome.camera.panel.config.MissCameraConfigManager;
import com.xiaomi.smarthome.camera.panel.config.PanelDeviceModelManager;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;

import java.util.ArrayList;

public class CameraPanelExternal implements ICameraPanelExternal {

    /**
     * Created eagerly when the class loads, so instance() never returns null and needs no locking.
     */
    private static CameraPanelExternal mInstance = new CameraPanelExternal();

    public static CameraPanelExternal instance() {
        return mInstance;
    }

    @Override
    public void setPanelType(int type) {
        MissCameraConfigManager.getInstance().setPanelType(type);
    }

    @Override
    public boolean getIdmSupported() {
        return MissCameraConfigManager.getInstance().getIdmSupported();
    }

    @Override
    public void setIdmSupprted(boolean support) {
        MissCameraConfigManager.getInstance().setIdmSupprted(support);
    }

    @Override
    public boolean isCameraSupported(DeviceStat deviceStat) {
        return PanelDeviceModelManager.getInstance().isCameraSupported(deviceStat);
    }

    @Override
    public void loadMissCameraConfig() {
        MissCameraConfigManager.getInstance().loadMissCameraConfig();
    }

    @Override
    public boolean isIdmCamera(String model) {
        return MissCameraConfigManager.getInstance().isIdmCamera(model);
    }

    @Override
    public void getSupportDoorbellPdids(Callback<ArrayList<Integer>> callback) {
        // The callback is handed to the manager unchanged; this method itself returns nothing.
        MissCameraConfigManager.getInstance().getSupportDoorbellPdids(callback);
    }

    @Override
    public ArrayList<Integer> getLocalSupportDoorbellPdids() {
        // Copies the manager's collection into a new ArrayList, so the caller gets its own list to
        // change.
        ArrayList<Integer> nums = new ArrayList<Integer>(
                PanelDeviceModelManager.getInstance().getLocalSupportDoorbellPdids());
        return nums;
    }
}
