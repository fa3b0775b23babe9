/*
 * Adds no behaviour of its own: the constructor passes the DeviceStat to TutkCameraDevice, which
 * provides all device handling.
 */
package com.xiaomi.cameragroup.xiaoyi;

import com.xiaomi.cameragroup.tutk.TutkCameraDevice;
import com.xiaomi.smarthome.device.api.DeviceStat;

/**
 * Camera device of the yunyi.camera.* models; quality bytes as TutkCameraDevice.
 */
public class XiaoYiCameraDevice extends TutkCameraDevice {

	public XiaoYiCameraDevice(DeviceStat deviceStat) {
		super(deviceStat);
	}
}
