/*
 * Caches one PanelCameraDevice per device did in a single map, creating it through a factory only
 * on first request, and clears that cache together with AllPanelCameraPlayer's state.
 */
package com.xiaomi.smarthome.camera.panel.manager

import com.xiaomi.smarthome.camera.panel.core.AllPanelCameraPlayer
import com.xiaomi.smarthome.camera.panel.core.PanelCameraDevice
import com.xiaomi.smarthome.device.api.DeviceStat

object PanelDeviceManager {
    private val mDevicesMap = HashMap<String, PanelCameraDevice>()

    /**
     * The factory runs only on a cache miss; later calls with another factory still get the first
     * cached device.
     */
    fun getCameraDevices(
        deviceStat: DeviceStat,
        factory: PanelDeviceFactory,
    ): PanelCameraDevice {
        if (!mDevicesMap.containsKey(deviceStat.did)) {
            val cameraDevice = factory.create(deviceStat)
            mDevicesMap[deviceStat.did] = cameraDevice
        }
        return mDevicesMap[deviceStat.did]!!
    }

    fun clear() {
        mDevicesMap.clear()
        AllPanelCameraPlayer.clear()
    }

    //清空缓存的设备, 仅保留 exceptDid 对应的设备
    fun clear(exceptDid: String) {
        // Read before clearing so the kept device survives; if exceptDid was not cached, the map
        // ends up empty.
        val panelCameraDevice = mDevicesMap[exceptDid]
        mDevicesMap.clear()
        if (panelCameraDevice != null) {
            mDevicesMap[exceptDid] = panelCameraDevice
        }
        AllPanelCameraPlayer.clear(exceptDid)
    }
}
