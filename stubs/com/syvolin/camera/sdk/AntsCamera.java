// Stand-in for the syvolin camera SDK's AntsCamera (a TUTK-style P2P camera session over the
// native glnk/PPPP libraries, not available here). There is no camera behind it: connect succeeds
// at once on the main looper, IO-control commands are taken while connected, and no frames come.
package com.syvolin.camera.sdk;

import android.os.Handler;
import android.os.Looper;

import com.xiaomi.smarthome.camera.ICameraPlayerListener;

public class AntsCamera {
    private final String mUid;
    private final String mPassword;
    private boolean mConnected;

    public AntsCamera(String uid, String password) {
        mUid = uid;
        mPassword = password;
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
        return mConnected;
    }

    public void disconnect() {
        mConnected = false;
    }
}
