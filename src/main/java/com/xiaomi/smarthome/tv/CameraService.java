/*
 * Runs a bound service whose Messenger takes camera commands from clients: open or close
 * picture-in-picture, open or close fullscreen, and subscribe to or stop reports of the current
 * PiP device. Each message's data Bundle describes one or more devices, which extractDevices turns
 * into Device objects before CameraHandler acts on them. The handler keeps the PiP surface, reply
 * messenger, current PiP device and subscriber across messages. It pushes RESPONSE_PIP_DEVICE to
 * the subscriber when the PiP device is set or cleared. Separately, a timer started in onCreate
 * checks system login and cloud status every 3 minutes and closes floating windows when either
 * fails; onDestroy stops it.
 */
package com.xiaomi.smarthome.tv;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.xiaomi.cameragroup.player.CameraUtils;
import com.xiaomi.cameragroup.player.YiCamerasPlayerActivity;
import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadHelper;

import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraService extends Service {

    private static final String TAG = "CameraService";

    /**
     * Values clients put in Message.what; RESPONSE_PIP_DEVICE is the only one this service sends
     * back.
     */
    public static final int OPEN_PIP = 0x1;
    public static final int CLOSE_PIP = 0x2;
    public static final int OPEN_FULLSCREEN = 0x3;
    public static final int CLOSE_FULLSCREEN = 0x4;
    public static final int QUERY_PIP_DEVICE = 0x6;
    public static final int RESPONSE_PIP_DEVICE = 0x7;
    public static final int STOP_QUERY_PIP_DEVICE = 0x8;
    public static final int FOCUSED_DEVICE = 0x5;
    /**
     * Bundle key for the Surface an OPEN_PIP message carries for the mini player to draw on.
     */
    public static final String KEY_SURFACE = "surface";

    /**
     * Holds a JSON array string of objects using the name, model, did and firmware keys below;
     * without it those keys are read straight from the bundle as a single device.
     */
    public static final String KEY_DEVICES="devices";
    public static final String KEY_NAME="name";
    public static final String KEY_MODEL="model";
    public static final String KEY_DID="did";
    public static final String KEY_CURRENT_FIRMWARE_VERSION="current_firmware_version";

    private static final int CHECK_TIME_THRE = 180000;//3min

    /**
     * Created on first bind and reused, so every bound client talks to one CameraHandler and
     * shares its PiP state.
     */
    Messenger mMessenger;

    /**
     * Built with no Looper argument, so it runs on the thread that calls onBind, the main thread,
     * and handles commands one at a time.
     */
    static class CameraHandler extends Handler {

        /**
         * Reply messenger and surface from the latest OPEN_PIP; CLOSE_PIP passes these saved
         * values rather than anything from its own message.
         */
        Messenger messenger;

        Surface mSurface;

        /**
         * Single subscriber for PiP device updates; a new QUERY_PIP_DEVICE replaces the previous
         * one and STOP_QUERY_PIP_DEVICE clears it.
         */
        Messenger mQueryMessenger = null;
        Device mCurPipDevice = null;

        /**
         * Does nothing without a subscriber; a null device sends RESPONSE_PIP_DEVICE with no data,
         * telling the subscriber that no PiP camera is showing. A failed send is only logged and
         * the subscriber is kept.
         */
        private void reportCurrentPipDevice(Device pipDevice) {
            if (mQueryMessenger != null) {
                Message msg = Message.obtain();
                msg.what = RESPONSE_PIP_DEVICE;

                if (pipDevice != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_NAME, pipDevice.getName());
                    bundle.putString(KEY_MODEL, pipDevice.getModel());
                    bundle.putString(KEY_DID, pipDevice.getDid());
                    bundle.putString(KEY_CURRENT_FIRMWARE_VERSION, pipDevice.getFwVersion());
                    msg.setData(bundle);
                }

                try {
                    mQueryMessenger.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtil.d(TAG, "CameraHandler.handleMessage, msg.what: " + msg.what);
            // Parsed for every command, even QUERY and STOP messages that carry no devices;
            // getData gives an empty bundle then, so the list is empty and device is null.
            List<Device> devices = extractDevices(msg.getData());
            LogUtil.i(TAG, "CameraHandler.handleMessage, devices = " + (devices == null ? "null" : devices.size()));
            // PiP commands use only the first device; OPEN_FULLSCREEN passes the whole list.
            Device device = devices.isEmpty() ? null : devices.get(0);
            LogUtil.i(TAG, "CameraHandler.handleMessage, firstDevice = " + device);

            switch (msg.what) {
                case OPEN_PIP:
                    StatHelper.recordVoiceActionEvent("voice_camera_min");
                    STAT.mjtv.enter_app("app_voice");

                    // 打开画中画之前关闭全屏播放
                    Intent closeIntent = new Intent("com.xiaomi.camera.player.CLOSE_PLAYER");
                    LocalBroadcastManager.getInstance(CoreApi.getAppContext()).sendBroadcast(closeIntent);

                    // Saved so a later CLOSE_PIP can hand the same surface and reply messenger to
                    // closeMiniCamera.
                    mSurface = msg.getData().getParcelable(KEY_SURFACE);
                    messenger = msg.replyTo;
                    mCurPipDevice = device;

                    CameraUtils.openMiniCamera(CoreApi.getAppContext(), mCurPipDevice, mSurface, messenger);

                    reportCurrentPipDevice(mCurPipDevice);
                    break;
                case CLOSE_PIP:
                    StatHelper.recordVoiceActionEvent("voice_camera_close");

                    CameraUtils.closeMiniCamera(CoreApi.getAppContext(), device, mSurface, messenger);

                    mCurPipDevice = null;
                    reportCurrentPipDevice(null);
                    break;
                case OPEN_FULLSCREEN:
                    STAT.mjtv.enter_app("app_voice");
                    StatHelper.recordVoiceActionEvent("voice_camera_max");

                    // 打开全屏退出画中画
                    mCurPipDevice = null;

                    LogUtil.i(TAG, "CameraHandler.handleMessage, OPEN_FULLSCREEN(3), msg.replyTo = " + msg.replyTo);
                    // Plays every parsed device and answers to this message's own replyTo, not the
                    // saved PiP messenger.
                    YiCamerasPlayerActivity.startPlay(CoreApi.getAppContext(), devices, true, msg.replyTo, "voice", false);
                    break;
                case CLOSE_FULLSCREEN:
                    StatHelper.recordVoiceActionEvent("voice_camera_close");
                    Intent intent = new Intent("com.xiaomi.camera.player.CLOSE_PLAYER");
                    LocalBroadcastManager.getInstance(CoreApi.getAppContext()).sendBroadcast(intent);

                    // 同时清除当前画中画设备
                    mCurPipDevice = null;
                    reportCurrentPipDevice(null);
                    break;
                case QUERY_PIP_DEVICE:
                    mQueryMessenger = msg.replyTo;

                    // query需要立即返回一次当前画中画设备的信息
                    reportCurrentPipDevice(mCurPipDevice);
                    break;
                case STOP_QUERY_PIP_DEVICE:
                    mQueryMessenger = null;
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

    }

    /**
     * Rescheduling before the check keeps it running every 3 minutes even after the early return;
     * created at time T, it checks at T+3 and T+6 minutes and so on until onDestroy clears the
     * queue.
     */
    private Handler mCheckAccountHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 定时检查云服务和登录状态，状态异常则关闭悬浮窗口
            mCheckAccountHandler.sendEmptyMessageDelayed(0, CHECK_TIME_THRE);

            boolean isSystemLogin = AccountHelper.isLogin();
            boolean isMiTVCloudStatusOpen = AccountHelper.checkMiTVCloudStatus();
            if (isSystemLogin && isMiTVCloudStatusOpen) {
                return;
            }

            Log.d(TAG, "account status fail, isSystemLogin/isMiTVCloudStatusOpen = "
                    + isSystemLogin + "/" + isMiTVCloudStatusOpen + ", close pip camera and walkingpad float window.");

            // 状态异常，关闭WalkingPad悬浮窗
            WalkingPadHelper.closeWalkingPadFloatWindow();

            // PiP is closed only when its switch is open; the login and cloud flags are passed on
            // to closeCameraPip.
            if (CameraPipWindowManager.getInstance().isCameraPipSwitchOpen()) {
                CameraPipWindowManager.getInstance().closeCameraPip(CameraService.this, isSystemLogin, isMiTVCloudStatusOpen, "camera_logout");
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "CameraService onBind");

        if (mMessenger == null) {
            mMessenger = new Messenger(new CameraHandler());
        }
        return mMessenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "CameraService onCreate");

        // 开启云服务及登录状态检查定时器
        mCheckAccountHandler.sendEmptyMessageDelayed(0, CHECK_TIME_THRE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops the pending check so the timer does not outlive the service.
        mCheckAccountHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i(TAG, "CameraService onRebind");
        super.onRebind(intent);
    }

    /**
     * Never returns null. Entries missing a name, model or did are dropped, since optString gives
     * an empty string that createDevice rejects; a JSON parse error keeps whatever was added
     * before it. For example, an array of two objects where the second lacks did gives a
     * one-element list.
     */
    static List<Device> extractDevices(Bundle bundle) {
        List<Device> result = new ArrayList<>();
        if (bundle.containsKey(KEY_DEVICES)) { // support multi devices
            try {
                JSONArray array = new JSONArray(bundle.getString(KEY_DEVICES));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Device device = createDevice(
                            object.optString(KEY_NAME),
                            object.optString(KEY_MODEL),
                            object.optString(KEY_DID),
                            object.optString(KEY_CURRENT_FIRMWARE_VERSION)
                    );
                    if (device != null) {
                        result.add(device);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else { // single device
            Device device = createDevice(
                    bundle.getString(KEY_NAME),
                    bundle.getString(KEY_MODEL),
                    bundle.getString(KEY_DID),
                    bundle.getString(KEY_CURRENT_FIRMWARE_VERSION)
            );
            if (device != null) {
                result.add(device);
            }
        }
        return result;
    }

    /**
     * Returns null unless name, model and did are all non-empty; the version may be empty or null.
     * Every device built here is marked online.
     */
    static Device createDevice(String name, String model, String did, String version) {
        if (!TextUtils.isEmpty(name)
            && !TextUtils.isEmpty(model)
            && !TextUtils.isEmpty(did)) {
            Device device = new Device();
            device.setName(name);
            device.setModel(model);
            device.setDid(did);
            device.setVersion(version);
            device.isOnline = true;
            LogUtil.i(TAG, "createDevice, set isOnline = true! (" + device.getName() + ")");
            return device;
        }
        return null;
    }
}
