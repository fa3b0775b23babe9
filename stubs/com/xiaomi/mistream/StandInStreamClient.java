// Stand-in for the MISS P2P stream client of the camera SDK (native, not available here), also the
// base of the TUTK stand-in. There is no camera behind it: it connects at once, takes every command
// and answers it as sent, sends no frames and drops outgoing audio, so the players run their own
// paths (and their first-frame timeout).
package com.xiaomi.mistream;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.smarthome.camera.BaseXmConnectionClient;
import com.xiaomi.smarthome.camera.ICameraPlayerListener;
import com.xiaomi.smarthome.camera.MissConfig;
import com.xiaomi.smarthome.camera.XmActionCallback;
import com.xiaomi.smarthome.camera.XmP2PInfo;

import app.av.AvLog;

public class StandInStreamClient extends BaseXmConnectionClient {
    protected final String mDid;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected XmP2PInfo mP2PInfo;
    private boolean mConnected;
    private boolean mCalling;
    private OnPreConnectCallBack mPreConnectCallBack;

    public StandInStreamClient(String did) {
        mDid = did;
    }

    @Override
    public void setLanInfo(String lanShareKey, String lanRemoteIp) {
    }

    @Override
    public void startConnect(boolean retry, final XmActionCallback callback, MissConfig config) {
        mHandler.post(() -> {
            mConnected = true;
            AvLog.logOnAll2("StandInStreamClient", "connected " + mDid);
            if (callback != null) callback.onSuccess(null, null);
            ICameraPlayerListener listener = mRNClientListener;
            if (listener != null) listener.onConnected();
        });
    }

    @Override
    public void wakeUpDevice(XmActionCallback callback) {
        if (callback != null) callback.onSuccess(null, null);
    }

    @Override
    public void setCallStatus(boolean calling) {
        mCalling = calling;
    }

    @Override
    public void setAutoVideo(boolean autoVideo) {
    }

    @Override
    public void sendRdtCmd(byte[] data, boolean fixedChannel, XmActionCallback callback) {
        answer(callback);
    }

    @Override
    public byte[] tutkSessionRead() {
        return new byte[0];
    }

    @Override
    public int tutkSessionWrite(byte[] data) {
        return mConnected ? data.length : -1;
    }

    @Override
    public void sendP2pCmd(int cmd, byte[] data, XmActionCallback callback) {
        AvLog.logOnAll2("StandInStreamClient", "cmd " + cmd + " to " + mDid);
        answer(callback);
    }

    @Override
    public void sendP2pCmd(int cmd, String params, XmActionCallback callback) {
        AvLog.logOnAll2("StandInStreamClient", "cmd " + cmd + " " + params + " to " + mDid);
        answer(callback);
    }

    private void answer(XmActionCallback callback) {
        if (callback == null) return;
        if (mConnected) {
            callback.onSuccess(null, null);
        } else {
            callback.onFailed(-1, "not connected");
        }
    }

    @Override
    public void useHualaiEncrypted(boolean use) {
    }

    @Override
    public void sendAudioData(byte[] data, int packType) {
    }

    @Override
    public boolean isConnected() {
        return mConnected;
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean resumeClient() {
        return mConnected;
    }

    @Override
    public void setOnPreConnectCallBack(OnPreConnectCallBack callBack) {
        mPreConnectCallBack = callBack;
    }

    @Override
    public void setCurrentDeviceUseFixedRdtChannel(boolean isUse) {
    }

    @Override
    public void releaseClient(boolean isExit) {
        mConnected = false;
        mCalling = false;
    }

    @Override
    public void updateInfo(XmP2PInfo p2pInfo) {
        mP2PInfo = p2pInfo;
    }
}
