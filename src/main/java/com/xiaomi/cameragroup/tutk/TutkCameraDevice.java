/*
 * Device class for cameras that use the P2P client's quality levels; qualityToByte is the only
 * behaviour it adds to TVCameraDevice.
 */
package com.xiaomi.cameragroup.tutk;

import com.xiaomi.cameragroup.player.TVCameraDevice;
import com.xiaomi.smarthome.device.api.DeviceStat;

/**
 * Camera device of the models no other family claims; the quality byte is the TUTK AV ioctrl level
 * (1 max, 2 high, 3 middle, 4 low; 0 unknown for AUTO).
 */
public class TutkCameraDevice extends TVCameraDevice {

	public TutkCameraDevice(DeviceStat deviceStat) {
		super(deviceStat);
	}

	@Override
	public byte qualityToByte(VideoQuality videoQuality) {
		switch (videoQuality) {
		case MAX:
			return 1;
		case HIGH:
			return 2;
		case NORMAL:
			return 3;
		case LOW:
			return 4;
		// AUTO and any other quality land here and send 0.
		default:
			return 0;
		}
	}
}
