/*
 * A bound Android service that hands every binding client the same IMiTVMenuControl stub. Both of
 * the stub's calls only log and return constants: closing the camera float window reports true,
 * and the window is reported as not showing. The lifecycle callbacks only log.
 */
package com.xiaomi.smarthome.tv;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.xiaomi.smarthome.mitv.IMiTVMenuControl;

public class MiTVMenuControlService extends Service {
    private static final String TAG = "MiTVMenuControlService";
    /**
     * One instance is created with the service and returned from every onBind call.
     */
    private IMiTVMenuControl.Stub mMiTVMenuControlImpl = new IMiTVMenuControl.Stub() {

        @Override // com.xiaomi.smarthome.mitv.IMiTVMenuControl
        public boolean closeCameraFloatWindow() throws RemoteException {
            Log.d(MiTVMenuControlService.TAG, "closeCameraFloatWindow");
            return true;
        }

        @Override // com.xiaomi.smarthome.mitv.IMiTVMenuControl
        public boolean isCameraFloatWindowShowing() throws RemoteException {
            Log.d(MiTVMenuControlService.TAG, "isCameraFloatWindowShowing");
            return false;
        }
    };

    @Override // android.app.Service
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
    }

    @Override // android.app.Service
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        return this.mMiTVMenuControlImpl;
    }

    @Override // android.app.Service
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }
}
