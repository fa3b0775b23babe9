/*
 * Camera device type that overrides the quality encoding: LOW and NORMAL both map to 1, HIGH to 2,
 * MAX to 3, and AUTO keeps the default 0.
 */
package com.xiaomi.cameragroup.miss;

import com.xiaomi.cameragroup.player.TVCameraDevice;
import com.xiaomi.smarthome.device.api.DeviceStat;

public class MissCameraDevice extends TVCameraDevice {
	private static final String TAG = "MissCameraDevice";

	public MissCameraDevice(DeviceStat deviceStat) {
		super(deviceStat);
	}

	@Override
	public byte qualityToByte(VideoQuality videoQuality) {
		byte b = 0;
		switch (videoQuality) {
		case LOW:
		case NORMAL:
			b = 1;
			break;
		case HIGH:
			b = 2;
			break;
		case MAX:
			b = 3;
			break;
		}
		return b;
	}
}
