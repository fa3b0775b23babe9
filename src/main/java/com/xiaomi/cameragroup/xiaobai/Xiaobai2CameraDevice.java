/*
 * Adds no behaviour of its own: the constructor passes the DeviceStat to TutkCameraDevice, which
 * handles everything else.
 */
package com.xiaomi.cameragroup.xiaobai;

import com.xiaomi.cameragroup.tutk.TutkCameraDevice;
import com.xiaomi.smarthome.device.api.DeviceStat;

/**
 * Camera device of the chuangmi.camera.v2 models; quality bytes as TutkCameraDevice.
 */
public class Xiaobai2CameraDevice extends TutkCameraDevice {

	public Xiaobai2CameraDevice(DeviceStat deviceStat) {
		super(deviceStat);
	}
}
