// Stand-in for the camera SDK's P2P stream client (native, not available here), under the name the
// code uses. A device that speaks MISS and one that speaks TUTK (Hualai) each get one, told apart at
// creation. Behind it is a stand-in camera per did, shared by its clients: it connects at once
// (after the pre-connect callback) and answers each command from its state: video start/stop
// (258/259, a stop pauses the stream until resumeClient), audio (260/261), the speaker call
// (262/264: a MISS camera replies 263 with 0, or -1 while a call is on; a TUTK one fails the
// command then), quality (265), direction (274, 4097), the Hualai handshake over 256 (a 191
// challenge, then 193 once the 192 answer matches it, for a TUTK camera) and wake-up. Anything
// else, or any command before the connection, fails. The session channel gives back what was
// written to it. It sends no frames and drops outgoing audio.
package com.tutk;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.smarthome.camera.BaseXmConnectionClient;
import com.xiaomi.smarthome.camera.ICameraPlayerListener;
import com.xiaomi.smarthome.camera.MissConfig;
import com.xiaomi.smarthome.camera.XmActionCallback;
import com.xiaomi.smarthome.camera.XmP2PInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.av.AvLog;
import protocol.ByteUtils;
import protocol.CryptoUtils;
import protocol.PacketBuilder;
import protocol.ProtocolMessage;
import protocol.ProtocolParser;

public class TuTkClient extends BaseXmConnectionClient {
    private static final String TAG = "TuTkClient";
    private static final Map<String, Camera> sCameras = new HashMap<>();

    /** What the stand-in camera of one did holds. */
    public static class Camera {
        public boolean awake;
        public boolean video;
        public boolean audio;
        public boolean calling;
        public int quality = -1;
        public int direction = -1;
        byte[] challenge;
        final ByteArrayOutputStream session = new ByteArrayOutputStream();
    }

    private final String mDid;
    private final boolean mMiss;
    private final Camera mCamera;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private XmP2PInfo mP2PInfo;
    private boolean mConnected;
    private boolean mPaused;
    private OnPreConnectCallBack mPreConnectCallBack;

    public TuTkClient(String did, boolean miss) {
        mDid = did;
        mMiss = miss;
        mCamera = camera(did);
    }

    /** The stand-in camera of the did. */
    public static synchronized Camera camera(String did) {
        Camera camera = sCameras.get(did);
        if (camera == null) {
            sCameras.put(did, camera = new Camera());
        }
        return camera;
    }

    public XmP2PInfo getP2PInfo() {
        return mP2PInfo;
    }

    @Override
    public void setLanInfo(String lanShareKey, String lanRemoteIp) {
    }

    @Override
    public void startConnect(boolean retry, final XmActionCallback callback, MissConfig config) {
        if (mPreConnectCallBack != null) {
            mPreConnectCallBack.onPreConnect();
        }
        mHandler.post(() -> {
            mConnected = true;
            mCamera.awake = true;
            AvLog.logOnAll2(TAG, "connected " + mDid + (mMiss ? " (MISS)" : " (TUTK)"));
            if (callback != null) callback.onSuccess(null, null);
            ICameraPlayerListener listener = mRNClientListener;
            if (listener != null) listener.onConnected();
        });
    }

    @Override
    public void wakeUpDevice(XmActionCallback callback) {
        mCamera.awake = true;
        if (callback != null) callback.onSuccess(null, null);
    }

    @Override
    public void setCallStatus(boolean calling) {
        mCamera.calling = calling;
    }

    @Override
    public void setAutoVideo(boolean autoVideo) {
    }

    @Override
    public void sendRdtCmd(byte[] data, boolean fixedChannel, XmActionCallback callback) {
        answer(callback, mConnected, "not connected");
    }

    @Override
    public synchronized byte[] tutkSessionRead() {
        byte[] data = mCamera.session.toByteArray();
        mCamera.session.reset();
        return data;
    }

    @Override
    public synchronized int tutkSessionWrite(byte[] data) {
        if (!mConnected) return -1;
        mCamera.session.write(data, 0, data.length);
        return data.length;
    }

    @Override
    public void sendP2pCmd(int cmd, byte[] data, XmActionCallback callback) {
        AvLog.logOnAll2(TAG, "cmd " + cmd + " to " + mDid);
        if (!mConnected) {
            answer(callback, false, "not connected");
        } else if (cmd == 256 && !mMiss) {
            handshake(new ProtocolParser(4).parse(data), callback);
        } else if (cmd == 4097 && data != null && data.length > 0) {
            mCamera.direction = data[0];
            answer(callback, true, null);
        } else {
            answer(callback, false, "unknown command " + cmd);
        }
    }

    @Override
    public void sendP2pCmd(int cmd, String params, XmActionCallback callback) {
        AvLog.logOnAll2(TAG, "cmd " + cmd + " " + params + " to " + mDid);
        if (!mConnected) {
            answer(callback, false, "not connected");
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(params == null || params.isEmpty() ? "{}" : params);
        } catch (Exception e) {
            answer(callback, false, "bad params " + params);
            return;
        }
        switch (cmd) {
            case 258:
                mCamera.video = true;
                mCamera.quality = json.optInt("videoquality", mCamera.quality);
                setPaused(false);
                break;
            case 259:
                mCamera.video = false;
                setPaused(true);
                break;
            case 260:
            case 261:
                mCamera.audio = cmd == 260;
                break;
            case 262:
                boolean busy = mCamera.calling;
                mCamera.calling = true;
                if (mMiss) {
                    ctrl(263, (busy ? "-1" : "0").getBytes());
                } else if (busy) {
                    answer(callback, false, "already in call");
                    return;
                }
                break;
            case 264:
                mCamera.calling = false;
                break;
            case 265:
                mCamera.quality = json.optInt("videoquality", mCamera.quality);
                break;
            case 274:
                mCamera.direction = json.optInt("operation", mCamera.direction);
                break;
            default:
                answer(callback, false, "unknown command " + cmd);
                return;
        }
        answer(callback, true, null);
    }

    /** The camera's side of the Hualai handshake: 190 gets a 191 challenge, a matching 192 a 193. */
    private void handshake(ProtocolMessage message, XmActionCallback callback) {
        if (message.getCommand() == 190) {
            byte[] challenge = new byte[16];
            new SecureRandom().nextBytes(challenge);
            mCamera.challenge = challenge;
            byte[] payload = new byte[17];
            payload[0] = 1;
            System.arraycopy(challenge, 0, payload, 1, 16);
            answer(callback, true, null);
            ctrl(256, PacketBuilder.build(191, payload, 4));
        } else if (message.getCommand() == 192 && mCamera.challenge != null) {
            boolean ok = matches(message.getPayload());
            answer(callback, true, null);
            String channels = "{\"controlchannelres\":\"1\",\"videochannelres\":\"1\",\"audiochannelres\":\"1\"}";
            String info = ok ? JSONObject.quote("{\"iCameraVideoParm\":\"" + mCamera.quality
                    + "\",\"ChannelResquestResult\":" + JSONObject.quote(channels) + "}") : "\"\"";
            String reply = "{\"ConnectionRes\":\"" + (ok ? 1 : 2) + "\",\"CameraInfo\":" + info + "}";
            ctrl(256, PacketBuilder.build(193, reply.getBytes(), 4));
        } else {
            answer(callback, false, "unexpected packet " + message.getCommand());
        }
    }

    /** The 192 answer holds the challenge encrypted with the default camera key. */
    private boolean matches(byte[] payload) {
        try {
            byte[] key = ByteUtils.encode("FFFFFFFFFFFFFFFF".getBytes());
            byte[] expected = CryptoUtils.encrypt(ByteUtils.encode(mCamera.challenge), key);
            return payload != null && payload.length >= 16 && Arrays.equals(Arrays.copyOf(payload, 16), expected);
        } catch (Exception e) {
            return false;
        }
    }

    private void ctrl(int type, byte[] data) {
        mHandler.post(() -> {
            ICameraPlayerListener listener = mRNClientListener;
            if (listener != null) listener.onCtrlData(type, data);
        });
    }

    private void setPaused(boolean paused) {
        if (mPaused == paused) return;
        mPaused = paused;
        mHandler.post(() -> {
            ICameraPlayerListener listener = mRNClientListener;
            if (listener == null) return;
            if (paused) listener.onPause();
            else listener.onResume();
        });
    }

    private static void answer(XmActionCallback callback, boolean ok, String error) {
        if (callback == null) return;
        if (ok) {
            callback.onSuccess(null, null);
        } else {
            callback.onFailed(-1, error);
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
        return mPaused;
    }

    /** Resumes a paused stream: the camera sends video again. */
    @Override
    public boolean resumeClient() {
        if (!mConnected) return false;
        mCamera.video = true;
        setPaused(false);
        return true;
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
        mPaused = false;
        mCamera.video = false;
        mCamera.calling = false;
    }

    @Override
    public void updateInfo(XmP2PInfo p2pInfo) {
        mP2PInfo = p2pInfo;
    }
}
