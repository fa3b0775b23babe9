/*
 * Holds one camera's session for the live panel. updatePwd fetches the P2P info through
 * BaseCameraDevice.requestP2PInfo and keeps it. start builds the AntsCamera session from that info
 * on first use and connects it with mSession, which relays the session's events to the one
 * listener set through setCameraListener. sendIOCtrl is the command path the stream actions use,
 * and release closes the session so that the next start builds a new one.
 */
package com.xiaomi.smarthome.camera.panel.syvolin;

import com.syvolin.camera.sdk.AntsCamera;
import com.velvavio.camera.BaseCameraDevice;
import com.xiaomi.smarthome.camera.ICameraPlayerListener;
import com.xiaomi.smarthome.camera.MultiCameraPlayerListener;
import com.xiaomi.smarthome.camera.XmActionCallback;
import com.xiaomi.smarthome.camera.XmP2PInfo;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;

import com.tutk.P2PInfoImp;

/**
 * A SyvoLin camera played through the syvolin SDK session (AntsCamera), opened with the P2P id and
 * password from the cloud.
 */
public class XYCameraDevice {
    private final DeviceStat mDeviceStat;
    private XmP2PInfo mP2PInfo;
    private AntsCamera mCamera;
    private ICameraPlayerListener mListener;
    /** The session's events go on to the listener; once it opens, the live video is asked for. */
    private final MultiCameraPlayerListener mSession = new MultiCameraPlayerListener() {
        @Override
        public void onConnected() {
            // Runs before super.onConnected, so the command streamToggleRemoteVideo(true) also
            // sends has already gone out when the listeners hear of the connection.
            sendIOCtrl(0x1FF, new byte[8], null);
            super.onConnected();
        }
    };

    public XYCameraDevice(DeviceStat deviceStat) {
        mDeviceStat = deviceStat;
    }

    public boolean needUpdatePwd() {
        // Stays true until an updatePwd request succeeds; a failed request leaves it true.
        return mP2PInfo == null;
    }

    public void updatePwd(final Callback<XmP2PInfo> callback) {
        BaseCameraDevice.requestP2PInfo(mDeviceStat, new Callback<XmP2PInfo>() {
            @Override
            public void onSuccess(XmP2PInfo info) {
                mP2PInfo = info;
                if (callback != null) callback.onSuccess(info);
            }

            @Override
            public void onFailure(int error, String errorInfo) {
                if (callback != null) callback.onFailure(error, errorInfo);
            }
        });
    }

    public void start() {
        // The session is built once and reused, so P2P info fetched after the first start takes
        // effect only after release.
        if (mCamera == null) {
            // Uses the P2P uid when the info is a P2PInfoImp and the device did otherwise. Without
            // info, the password passed is null.
            String uid = mP2PInfo instanceof P2PInfoImp ? ((P2PInfoImp) mP2PInfo).mUid : mDeviceStat.did;
            mCamera = new AntsCamera(uid, mP2PInfo == null ? null : mP2PInfo.getPwd());
        }
        mCamera.connect(mSession);
    }

    public boolean isPlaying() {
        return mCamera != null && mCamera.isConnected();
    }

    /**
     * Sends an IO-control command over the session; fails when it is not open.
     */
    public void sendIOCtrl(int type, byte[] data, XmActionCallback callback) {
        // False when there is no session yet or when the session refuses the command.
        boolean sent = mCamera != null && mCamera.sendIOCtrl(type, data);
        // Without a callback, the outcome is dropped.
        if (callback == null) return;
        if (sent) {
            callback.onSuccess(null, null);
        } else {
            callback.onFailed(-1, "not connected");
        }
    }

    public void release() {
        if (mCamera != null) {
            mCamera.disconnect();
            // Clearing the field makes the next start build a new session from the current P2P
            // info.
            mCamera = null;
        }
    }

    public void setCameraListener(ICameraPlayerListener listener) {
        // Only one listener from this class is attached at a time, and passing null just detaches
        // the previous one.
        if (mListener != null) mSession.removeListener(mListener);
        mListener = listener;
        if (listener != null) mSession.addListener(listener);
    }
}
