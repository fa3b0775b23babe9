/*
 * Lazily binds to CameraService and keeps a Messenger to it for camera playback. play() calls
 * startPlay() at once if a Messenger exists; otherwise it binds, and onServiceConnected() wraps
 * the binder and then calls startPlay(). unBindPlayer() drops the binding and the Messenger so the
 * next play() binds again.
 */
package com.xiaomi.smarthome.tv.device.delegate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.CameraService;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

public class CameraGenericBaseOperation extends DeviceOperation {
    private boolean isBind = false;
    public Messenger mMessenger;

    public CameraGenericBaseOperation(DeviceTabView mDeviceTabView, Device device) {
        super(mDeviceTabView, device);
    }

    @Override
    public Device getDevice() {
        return super.getDevice();
    }

    private void bindToPlay() {
        Intent intent = new Intent(getContext(), CameraService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; isBind lets unBindPlayer()
        // skip unbindService when nothing was bound.
        getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        isBind = true;
    }

    ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("APP", "onServiceConnected");
            mMessenger = new Messenger(service);
            startPlay();
        }
    };

    @Override
    public void refreshStatus() {
    }

    protected final void play() {
        if (mMessenger != null) {
            startPlay();
        } else {
            this.bindToPlay();
        }
    }

    public final void unBindPlayer() {
        try {
            if(isBind){
                getContext().unbindService(connection);
                isBind = false;
            }
            // Cleared even when not bound, so play() always rebinds afterwards.
            mMessenger = null;
            Log.d("unbind_camera", "do unbind_camera");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty here; subclasses supply the playback action, which runs both on a direct play() and
     * after a fresh bind.
     */
    protected void startPlay() {

    }
}
