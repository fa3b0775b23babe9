// Stand-in for the syvolin camera SDK's AntsCamera (a TUTK-style P2P camera session over the
// native glnk/PPPP libraries, not available here). Behind it is a stand-in camera per P2P id,
// shared by its sessions: connect succeeds at once on the main looper; while connected, the
// IO-control commands for live video (0x1FF start, 0x2FF stop) and audio (0x300/0x301) set what
// the camera sends, others are taken as they are; a disconnect stops the stream. No frames come.
package com.syvolin.camera.sdk;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.smarthome.camera.ICameraPlayerListener;

import java.util.HashMap;
import java.util.Map;

public class AntsCamera {
    private static final Map<String, Camera> sCameras = new HashMap<>();

    /** What the stand-in camera of one P2P id sends. */
    public static class Camera {
        public boolean video;
        public boolean audio;
    }

    private final String mUid;
    private final String mPassword;
    private boolean mConnected;

    public AntsCamera(String uid, String password) {
        mUid = uid;
        mPassword = password;
    }

    /** The stand-in camera of the P2P id. */
    public static synchronized Camera camera(String uid) {
        Camera camera = sCameras.get(uid);
        if (camera == null) {
            sCameras.put(uid, camera = new Camera());
        }
        return camera;
    }

    public void connect(final ICameraPlayerListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            mConnected = true;
            if (listener != null) listener.onConnected();
        });
    }

    public boolean isConnected() {
        return mConnected;
    }

    public boolean sendIOCtrl(int type, byte[] data) {
        if (!mConnected) return false;
        Camera camera = camera(mUid);
        if (type == 0x1FF || type == 0x2FF) {
            camera.video = type == 0x1FF;
        } else if (type == 0x300 || type == 0x301) {
            camera.audio = type == 0x300;
        }
        return true;
    }

    public void disconnect() {
        if (mConnected) {
            camera(mUid).video = false;
            camera(mUid).audio = false;
        }
        mConnected = false;
    }
}
