/*
 * Adds no behaviour of its own: the constructor passes the DeviceStat on, so all device handling
 * is inherited from TutkCameraDevice.
 */
package com.xiaomi.cameragroup.xiaofang;

import com.xiaomi.cameragroup.tutk.TutkCameraDevice;
import com.xiaomi.smarthome.device.api.DeviceStat;

/**
 * Camera device of the other Hualai models; quality bytes as TutkCameraDevice.
 */
public class XiaofangCameraDF3Device extends TutkCameraDevice {

	public XiaofangCameraDF3Device(DeviceStat deviceStat) {
		super(deviceStat);
	}
}
