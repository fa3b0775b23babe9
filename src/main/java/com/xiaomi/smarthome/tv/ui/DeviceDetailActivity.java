/*
 * Shows a detail screen for one fitness device, received as the "device" Parcelable extra. The
 * device's spec URN chooses which DeviceOperation2 view is built, and this activity then forwards
 * lifecycle calls and D-pad input to it. A missing device, a missing URN or an unlisted URN
 * finishes the activity at once. If translation to AbstractDevice fails, mDeviceOp stays null, and
 * every later use checks for that. On resume, a logged-out user is sent to the login screen. A
 * failed cloud check opens an authorization screen whose result either finishes this activity or
 * exits the process.
 */
package com.xiaomi.smarthome.tv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.mi.iot.common.abstractdevice.AbstractDevice;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.device.delegate2.DeviceOperation2;
import com.xiaomi.smarthome.tv.device.delegate2.WalkingPadDetailViewExBike;
import com.xiaomi.smarthome.tv.device.delegate2.WalkingPadDetailViewYesoulBike;
import com.xiaomi.smarthome.tv.device.delegate2.WalkingPadM1DetailView;
import com.xiaomi.smarthome.tv.device.delegate2.WalkingPadM1V1DetailView;
import com.xiaomi.smarthome.tv.device.delegate2.WalkingPadV1DetailView;
import com.xiaomi.smarthome.tv.device.delegate2.WalkingPadV3DetailView;

public class DeviceDetailActivity extends TVCommonActivity {
	private static final String TAG = "DeviceDetailActivity";

	private DeviceOperation2 mDeviceOp;

	/**
	 * This stays false until the first onPause, so refreshStatus runs only on resumes that follow
	 * a pause and not on the first resume.
	 */
	boolean canRefresh = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the cloud-authorization screen started in onResume. A result of -1
		// (RESULT_OK) finishes this activity; any other result ends the process.
		switch (requestCode) {
			case 1:
				if (resultCode == -1) {
					Log.d(TAG, "Set account other success, Sync after auth.");
					finish();
				} else {
					System.exit(-1);
				}
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Device deviceData;
		super.onCreate(savedInstanceState);
		try {
			// getParcelableExtra can throw on a bad parcel, so any exception is treated the same
			// as a missing device.
			deviceData = getIntent().getParcelableExtra("device");
		} catch (Exception ex) {
			deviceData = null;
		}

		if (deviceData == null || deviceData.getSpecUrn() == null) {
			Log.d(TAG, "device is null!");
			finish();
			return;
		}

		String urn = deviceData.getSpecUrn();
		AbstractDevice device;
		// Each listed URN maps to one detail view; the m1v1 and m2 URNs share the M1V1 view. A
		// null translation leaves the activity open with no view.
		switch (urn) {
			case "urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1":
				device = IotHelper.translateAbstractDevice(deviceData);
				if (device != null) {
					initWalkingPadV2(deviceData, device);
				}
				break;
			case "urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1":
				device = IotHelper.translateAbstractDevice(deviceData);
				if (device != null) {
					initWalkingPad(deviceData, device);
				}
				break;
			case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2":
				device = IotHelper.translateAbstractDevice(deviceData);
				if (device != null) {
					initWalkingPadM1(deviceData, device);
				}
				break;
			case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1":
			case "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m2:1":
				device = IotHelper.translateAbstractDevice(deviceData);
				if (device != null) {
					initWalkingPadM1V1(deviceData, device);
				}
				break;
			case "urn:miot-spec-v2:device:stationary-bicycle:0000A0AE:runmi-jscrm1:1":
				device = IotHelper.translateAbstractDevice(deviceData);
				if (device != null) {
					initWalkingPadBike(deviceData, device);
				}
				break;
			case "urn:miot-spec-v2:device:stationary-bicycle:0000A0AE:yesoul-jsc01y:1":
				device = IotHelper.translateAbstractDevice(deviceData);
				if (device != null) {
					initWalkingPadYesoulBike(deviceData, device);
				}
				break;
			default:
				Log.d(TAG, "error type: %s" + deviceData.getSpecUrn());
				finish();
				break;
		}
		// The value -1 is MATCH_PARENT, so the window fills the screen in both width and height.
		getWindow().setLayout(-1, -1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDeviceOp != null) {
			mDeviceOp.destroy();
		}
		mDeviceOp = null;
	}

	/**
	 * Tracking DPAD_CENTER and ENTER lets onKeyLongPress and the long-press flag on key up fire.
	 * MENU and BACK go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
			if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
				return super.onKeyDown(keyCode, event);
			}
			// D-pad keys fall back to default handling when no detail view was built.
			if (mDeviceOp == null) {
				return super.onKeyDown(keyCode, event);
			}
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					// These calls need mDeviceOp to be set, which is checked above.
					return mDeviceOp.onDPadUpPress();
				case KeyEvent.KEYCODE_DPAD_DOWN:
					return mDeviceOp.onDPadDownPress();
				case KeyEvent.KEYCODE_DPAD_LEFT:
					return mDeviceOp.onDPadLeftPress();
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					return mDeviceOp.onDPadRightPress();
				default:
					return super.onKeyDown(keyCode, event);
			}
		}
		event.startTracking();
		return true;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// A long press of center or enter is consumed with no action in this class.
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				return true;
			default:
				return super.onKeyLongPress(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The flag is set when the key goes up after a long press.
		if ((event.getFlags() & KeyEvent.FLAG_CANCELED_LONG_PRESS) == 0) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_CENTER:
				case KeyEvent.KEYCODE_ENTER:
					return true;
			}
		} else if (mDeviceOp != null) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_LEFT:
					mDeviceOp.onDPadLeftUnpressed();
					return true;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					mDeviceOp.onDPadRightUnpressed();
					return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This page-end record pairs with the recordPageStart call in onResume, using the same
		// canonical class name.
		StatHelper.recordPageEnd(this, this.getClass().getCanonicalName());
		canRefresh = true;
		if (mDeviceOp != null) {
			mDeviceOp.pause();
		}

		// Tells listeners this device's status may have changed, when a device view exists.
		if (mDeviceOp != null) {
			// The broadcast carries the device's did under "prop:did" so receivers can tell which
			// device to update.
			Intent intent = new Intent("action:device status update");
			intent.putExtra("prop:did", mDeviceOp.getDevice().getDid());
			sendBroadcast(intent);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatHelper.recordPageStart(this, this.getClass().getCanonicalName());

		// The activity stack is cleared before the login screen opens, with no transition
		// animation. The return skips the cloud check and the resume of the device view.
		if (!AccountHelper.isLogin()) {
			popAllActivity(this);
			finish();
			startActivity(new Intent(this, LoginActivity.class));
			overridePendingTransition(0, 0);
			return;
		}

		if (!AccountHelper.checkMiTVCloudStatus()) {
			Intent intent = new Intent("com.xiaomi.account.action.CLOUD_OPEN");
			intent.putExtra("extra_account_login_desc", getResources().getString(R.string.cloud_auth_dlg_desc_txt));
			// The return keeps the device view paused until the authorization result arrives in
			// onActivityResult.
			startActivityForResult(intent, 1);
			return;
		}

		if (mDeviceOp != null) {
			if (canRefresh) {
				mDeviceOp.refreshStatus();
				LogUtil.e("DeviceDetailActivity", "refresh on resume");
			}
			mDeviceOp.resume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mDeviceOp != null) {
			mDeviceOp.stop();
		}
	}

	/**
	 * Each init method only assigns mDeviceOp, passing this activity along with both the raw and
	 * the translated device.
	 */
	private void initWalkingPad(Device deviceData, AbstractDevice device) {
		mDeviceOp = new WalkingPadV1DetailView(this, deviceData, device);
	}

	private void initWalkingPadV2(Device deviceData, AbstractDevice device) {
		mDeviceOp = new WalkingPadV3DetailView(this, deviceData, device);
	}

	private void initWalkingPadM1(Device deviceData, AbstractDevice device) {
		mDeviceOp = new WalkingPadM1DetailView(this, deviceData, device);
	}

	private void initWalkingPadM1V1(Device deviceData, AbstractDevice device) {
		mDeviceOp = new WalkingPadM1V1DetailView(this, deviceData, device);
	}

	private void initWalkingPadBike(Device deviceData, AbstractDevice device) {
		mDeviceOp = new WalkingPadDetailViewExBike(this, deviceData, device);
	}

	private void initWalkingPadYesoulBike(Device deviceData, AbstractDevice device) {
		mDeviceOp = new WalkingPadDetailViewYesoulBike(this, deviceData, device);
	}
}
