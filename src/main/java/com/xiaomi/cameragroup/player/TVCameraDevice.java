/*
 * Base camera device for the TV player, with a static factory that picks a concrete subclass from
 * the device's model and firmware version. Quality is encoded per subclass through qualityToByte,
 * and the base returns 0 for every value.
 */
package com.xiaomi.cameragroup.player;

import android.text.TextUtils;

import com.xiaomi.cameragroup.miss.MissCameraDevice;
import com.xiaomi.cameragroup.tutk.TutkCameraDevice;
import com.xiaomi.cameragroup.xiaobai.Xiaobai2CameraDevice;
import com.xiaomi.cameragroup.xiaofang.XiaofangCameraDF3Device;
import com.xiaomi.cameragroup.xiaofang.XiaofangCameraDevice;
import com.xiaomi.cameragroup.xiaoyi.XiaoYiCameraDevice;
import com.xiaomi.smarthome.camera.YiCameraKt;
import com.xiaomi.smarthome.camera.ctrl.core.CtrlCameraDevice;
import com.xiaomi.smarthome.camera.panel.config.MissCameraConfigInfo;
import com.xiaomi.smarthome.camera.panel.config.PanelDeviceModelManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.DeviceStat;

import app.av.AvLog;

public class TVCameraDevice extends CtrlCameraDevice {
	private static final String TAG = "TVCameraDevice";
	/**
	 * Static, so it holds only the result for the last device created and is overwritten by each
	 * createCameraDevice call.
	 */
	private static boolean isMissSupport;

	public static enum VideoQuality {
		AUTO, MAX, HIGH, NORMAL, LOW
	};

	public TVCameraDevice(DeviceStat deviceStat) {
		super(deviceStat);
		YiCameraKt.logd("TVCameraDevice create");
	}

	public static TVCameraDevice createCameraDevice(DeviceStat deviceStat) {
		YiCameraKt.logd("createCameraDevice: before");
		String model = deviceStat.model;
		String version = deviceStat.version;
		// A missing version is filled from the device manager's firmware version, or set to empty
		// when the device is unknown, so the support check always gets a non-null version.
		if (TextUtils.isEmpty(version)) {
			Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(deviceStat.did);
			if (device != null) {
				version = device.getFwVersion();
			} else {
				version = "";
			}
		}
		YiCameraKt.logd("createCameraDevice: model = " + model + " device " + deviceStat.did);
		// An empty model is taken from the device manager's record for the same did.
		if (TextUtils.isEmpty(model)) {
			model = SmartHomeClient.getDeviceManager().getDeviceByDid(deviceStat.did).model;
			YiCameraKt.logd("getDeviceModel: model = " + model + " device " + deviceStat.did);
		}
		// This check runs before the model rules, so a supported model gets MissCameraDevice even
		// when a later rule would also match it.
		isMissSupport = PanelDeviceModelManager.getInstance().isMissSupported(model, version, 0);
		if (isMissSupport) {
			return new MissCameraDevice(deviceStat);
		} else if (model != null && model.startsWith("yunyi.camera.")) {
			return new XiaoYiCameraDevice(deviceStat);
		} else if ("chuangmi.camera.v2".equals(model)) {
			return new Xiaobai2CameraDevice(deviceStat);
		} else if ("isa.camera.isc5".equals(model) || PanelDeviceModelManager.getInstance().isHualaiQF(model)) {
			return new XiaofangCameraDevice(deviceStat);
		} else if (PanelDeviceModelManager.getInstance().isHualaiCamera(model)) {
			return new XiaofangCameraDF3Device(deviceStat);
		} else {
			AvLog.logOnAll2(TAG, "tutk device mode: " + model);
			return new TutkCameraDevice(deviceStat);
		}
	}

	public String getAspectRatio() {
		// Returns null when no config has been loaded.
		MissCameraConfigInfo configInfo = mMissCameraConfigInfo;
		if (null != configInfo) {
			return configInfo.ratio;
		}
		return null;
	}

	public boolean canSetQuality() {
		// Quality can be set unless the device is a door ring or that one model; getModel must be
		// non-null here.
		return !isDoorRing() && !getModel().equals("yunyi.camera.v1");
	}

	/**
	 * Default encoding: 0 for every quality. Subclasses such as MissCameraDevice override it.
	 */
	public byte qualityToByte(VideoQuality videoQuality) {
		return 0;
	}

}
