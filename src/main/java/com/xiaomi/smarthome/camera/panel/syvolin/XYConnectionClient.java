/*
 * Adapts one XYCameraDevice to the IXmConnectionClient interface used by the camera panel.
 * Connecting starts the device, first refreshing its password when the device reports that it
 * needs one. Connection state is read back from whether the device is playing, and releasing the
 * client releases the device and drops the listener. The stream listener is handed straight to the
 * device, so frames and events go from the device to the listener without passing through this
 * class. Most other interface methods do nothing or return fixed values such as an empty array,
 * zero or false.
 */
package com.xiaomi.smarthome.camera.panel.syvolin;

import com.xiaomi.smarthome.camera.ICameraPlayerListener;
import com.xiaomi.smarthome.camera.IXmConnectionClient;
import com.xiaomi.smarthome.camera.MissConfig;
import com.xiaomi.smarthome.camera.XmActionCallback;
import com.xiaomi.smarthome.camera.XmP2PInfo;
import com.xiaomi.smarthome.device.api.Callback;

import app.av.AvLog;

public class XYConnectionClient implements IXmConnectionClient {

    /**
     * Cleared by releaseClient; it is protected, so subclasses can read and set it.
     */
    protected boolean mStarted = false;
    private final XYCameraDevice mCameraDevice;
    private ICameraPlayerListener mCameraPlayerListener;

    public XYConnectionClient(XYCameraDevice cameraDevice) {
        mCameraDevice = cameraDevice;
    }

    @Override
    public void setLanInfo(String lanIp, String dhcpIp) {

    }

    @Override
    public void startConnect(boolean retry, XmActionCallback callback, MissConfig config) {
        // start() runs inside the success callback because the password refresh must finish first.
        // On failure the device is not started, and only a log line records the code and message.
        if (mCameraDevice.needUpdatePwd()) {
            mCameraDevice.updatePwd(new Callback<XmP2PInfo>() {

                @Override
                public void onSuccess(XmP2PInfo t) {
                    mCameraDevice.start();
                }

                @Override
                public void onFailure(int code, String message) {
                    AvLog.error("XYConnectionClient", "onFailure" + code + ":" + message);
                }
            });
        } else {
            mCameraDevice.start();
        }
    }

    @Override
    public void wakeUpDevice(XmActionCallback callback) {

    }

    @Override
    public void setCallStatus(boolean b) {

    }

    @Override
    public void setAutoVideo(boolean b) {

    }

    @Override
    public void sendRdtCmd(byte[] data, boolean b, XmActionCallback callback) {

    }

    @Override
    public byte[] tutkSessionRead() {
        // Returns a new empty array on every call rather than null, so callers can read its length
        // safely.
        return new byte[0];
    }

    @Override
    public int tutkSessionWrite(byte[] data) {
        return 0;
    }

    @Override
    public void sendP2pCmd(int cmd, byte[] data, XmActionCallback callback) {

    }

    @Override
    public void sendP2pCmd(int cmd, String params, XmActionCallback callback) {

    }

    @Override
    public void useHualaiEncrypted(boolean b) {

    }

    @Override
    public void sendAudioData(byte[] data, int packType) {

    }

    @Override
    public boolean isConnected() {
        // Connected means the device is actively playing, not just that a session exists. A null
        // device counts as disconnected.
        return mCameraDevice != null && mCameraDevice.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean resumeClient() {
        return false;
    }

    @Override
    public void setOnPreConnectCallBack(OnPreConnectCallBack callBack) {

    }

    @Override
    public void setCurrentDeviceUseFixedRdtChannel(boolean isUse) {

    }

    @Override
    public void releaseClient(boolean isExit) {
        mStarted = false;
        // Clears mStarted before releasing the device, then drops the stored listener so a
        // released client no longer refers to the panel's player.
        if (mCameraDevice != null) {
            mCameraDevice.release();
        }
        mCameraPlayerListener = null;
    }

    @Override
    public void setStreamClient(final ICameraPlayerListener listener) {
        mCameraPlayerListener = listener;
        // The listener is stored here and also passed to the device, which delivers the callbacks;
        // releaseClient sets only the stored copy to null.
        mCameraDevice.setCameraListener(listener);
    }

    @Override
    public void updateInfo(XmP2PInfo p2pInfo) {

    }

    @Override
    public void releaseListener(ICameraPlayerListener listener) {

    }
}
