/*
 * Adds no behaviour of its own: the constructor hands the DeviceStat to TutkCameraDevice, and all
 * device handling is inherited from there.
 */
package com.xiaomi.cameragroup.xiaofang;

import com.xiaomi.cameragroup.tutk.TutkCameraDevice;
import com.xiaomi.smarthome.device.api.DeviceStat;

/**
 * Camera device of the isa.camera.isc5 and Hualai QF models; quality bytes as TutkCameraDevice.
 */
public class XiaofangCameraDevice extends TutkCameraDevice {

	public XiaofangCameraDevice(DeviceStat deviceStat) {
		super(deviceStat);
	}
}
