/*
 * Serves a read-only content provider whose camera URI returns a cursor of name, model and did
 * rows for cloud devices that the camera panel supports. A query first polls the ready flag, which
 * onReady sets through the app observer, for about 1.6 seconds, and returns null if the flag is
 * still false. getAllCameras then checks login. getWanDeviceSync starts a full data sync and
 * blocks the caller until its callback fires or about 12 seconds pass. The start URI, insert,
 * update and delete return null or 0 without touching data.
 */
package com.xiaomi.smarthome.tv;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.camera.panel.external.CameraPanelExternal;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.home.SyncAllDataCallback;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.DeviceStatUtil;
import com.xiaomi.smarthome.tv.core.CoreApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraProvider extends ContentProvider implements IAppReadyListener {

	public static final String AUTHORITY = "com.xiaomi.smarthome.tv.provider";
	public final static Uri CONTENT_URI_BASE = Uri.parse("content://"
			+ AUTHORITY + "/camera");
	public final static Uri CONTENT_URI_START = Uri.parse("content://"
			+ AUTHORITY + "/start");

	private static final String TAG = "CameraProvider";

	static final int URI_TYPE_CAMERA = 1;
	static final int URI_TYPE_START = 4;

	/**
	 * Static matcher filled in onCreate; query and getType compare its result against the URI_TYPE
	 * codes, and an unmatched URI gives NO_MATCH.
	 */
	public static final UriMatcher sUriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	private Object mDataLock = new Object();
	/**
	 * Written by onReady and read by query on binder threads, so it is atomic rather than a plain
	 * boolean.
	 */
	private AtomicBoolean isAppReady = new AtomicBoolean(false);

	@Override
	public void onReady() {
		isAppReady.set(true);
	}

	/**
	 * Blocks until the sync callback finishes or about 12 seconds pass, then returns whatever was
	 * copied; the list is empty on timeout, after a 401 failure, or when the device manager has no
	 * devices.
	 */
	private List<Device> getWanDeviceSync() {
		final Object waitor = new Object();
		final List<Device> abstractDeviceList = new ArrayList<Device>();
		final AtomicBoolean threadEnd = new AtomicBoolean(false);
		final AtomicBoolean hasWait = new AtomicBoolean(false);
		SmartHomeClient.getHomeManger().startSyncAllData(
				new SyncAllDataCallback() {
					@Override
					public void onSuccess() {
						Log.i(TAG, "provider getWanDevice onSucceed");
						List<Device> deviceList = SmartHomeClient
								.getDeviceManager().getDeviceList();
						synchronized (waitor) {
							// Checking threadEnd under the lock drops results that arrive after
							// the timeout has given up, so the list is not changed once the caller
							// has it.
							if (!threadEnd.get() && deviceList != null && deviceList.size() > 0) {
								abstractDeviceList.addAll(deviceList);
							}
						}
						synchronized (waitor) {
							threadEnd.set(true);
							if (hasWait.get()) {
								waitor.notifyAll();
							}
						}
					}

					@Override
					public void onFailed(int errorCode, String errorMessage) {
						Log.i(TAG, "provider getWanDevice onFailed");
						// A 401 copies nothing, but the waiter is still released below, so the
						// caller gets an empty list at once instead of waiting out the timeout.
						if (errorCode == 401) {
							Log.d(TAG, "provider 401");
						} else {
							List<Device> deviceList = SmartHomeClient
									.getDeviceManager().getDeviceList();
							synchronized (waitor) {
								if (!threadEnd.get() && deviceList != null && deviceList.size() > 0) {
									abstractDeviceList.addAll(deviceList);
								}
							}
						}
						synchronized (waitor) {
							threadEnd.set(true);
							if (hasWait.get()) {
								waitor.notifyAll();
							}
						}
					}
				});
		// wait releases the monitor, which lets the callback enter its synchronized blocks; if the
		// callback already ran before this point, threadEnd is true and the loop is skipped.
		synchronized (waitor) {
			int timeOut = 0;
			while (!threadEnd.get()) {

				try {
					hasWait.set(true);
					timeOut++;
					waitor.wait(1000);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				hasWait.set(false);
    			// Counted per wait, including interrupted ones: if the callback never fires,
    			// twelve 1-second waits give roughly 12 seconds before threadEnd is forced true
    			// and the list is returned as is.
    			if (timeOut >= 12) {
    				Log.e(TAG, "provider getWanDevice timeout");
					threadEnd.set(true);
					break;
				}
			}

		}

		return abstractDeviceList;
	}

	/**
	 * The cursor always carries the createCursor columns, even when the user is logged out or no
	 * camera matches.
	 */
	Cursor getAllCameras() {
		MatrixCursor matrixCursor = createCursor();
        // 未登录时通知刷新token，直接返回空结果
        if(!SmartHomeClient.getAccountClient().isLoggedIn()){
            Log.d(TAG, "No token now. Can not getAllCameras. Try to refresh token.");
            Intent refreshTokenIntent = new Intent("com.xiaomi.miot.account.invalid");
            CoreApi.getAppContext().sendBroadcast(refreshTokenIntent);
            return matrixCursor;
        }
		List<Device> deviceList = getWanDeviceSync();
		int result = deviceList.size();
		Log.d(TAG, "getAllCameras, device-result = " + result);

		int i = 0;
		Device deviceInfo = null;
		String[] deviceInfos = null;
		for (Device device : deviceList) {
			LogUtil.i(TAG,
					"getAllCameras, " + i + "/" + result + ", 遍历设备: online-"
							+ (device.isOnline ? "true,  " : "false, ")
							+ device.getName());
			i++;
			if (CameraPanelExternal.instance().isCameraSupported(DeviceStatUtil.newDeviceStat(device))) {
				deviceInfo = device;
				// Column order here must match createCursor: name, model, did.
				deviceInfos = new String[3];
				deviceInfos[0] = deviceInfo.getName();
				deviceInfos[1] = deviceInfo.getModel();
				deviceInfos[2] = deviceInfo.getDid();
				// A camera with an empty model is left out of the cursor even though it passed the
				// support check.
				if (TextUtils.isEmpty(deviceInfos[1])) {
					continue;
				}
				matrixCursor.addRow(deviceInfos);
				LogUtil.d(TAG, "deviceInfo is " + Arrays.toString(deviceInfos));
			}
		}
		return matrixCursor;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		switch (sUriMatcher.match(uri)) {
		case URI_TYPE_CAMERA:
			return "vnd.android.cursor.dir/camera";
		case 2:
			return "vnd.android.cursor.dir/camera.syvolin";
		case 3:
			return "vnd.android.cursor.dir/camera.xiaobai";
		case URI_TYPE_START:
			return "vnd.android.cursor.dir/start";
		}
		throw new IllegalArgumentException("Unknown URI " + uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		Log.i(TAG, "onCreate");
		// Registering here is what lets onReady flip isAppReady; until then every query waits and
		// returns null.
		AppObserveAPI.getInstance().addAppReadyListener(this);
		sUriMatcher.addURI(AUTHORITY, "camera", URI_TYPE_CAMERA);
		sUriMatcher.addURI(AUTHORITY, "start", URI_TYPE_START);
		Log.i(TAG, "onCreate completed");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		LogUtil.i(TAG, "query, uri " + uri.toString() + ", thread: "
				+ Thread.currentThread().getName());
		// The lock object is local and never notified, so each wait is simply a 400 ms sleep; four
		// rounds give about 1.6 seconds for the app to become ready.
		Object waitor = new Object();
		synchronized (waitor) {
			int timeOut = 0;
			while (!isAppReady.get()) {
				timeOut++;
				try {
					waitor.wait(400);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (timeOut >= 4) {
					break;
				}
			}
		}
		if (!isAppReady.get()) {
			Log.d(TAG, " App is not ready");
			return null;
		}
		switch (sUriMatcher.match(uri)) {
		case URI_TYPE_CAMERA:
			Log.d(TAG, "Get all");
			return getAllCameras();
		case URI_TYPE_START:
			Log.d(TAG, "Just start");
			return null;
		}
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	MatrixCursor createCursor() {
		return new MatrixCursor(new String[] { "name", "model", "did" });
	}

}
