/*
 * Keeps one shared record of this TV's IoT identity. `init` stores the application context, binds
 * a host service in another package and reads the TV device id and platform from `mitv.os.System`.
 * When the service connects, `getMiotDeviceIdSync` asks it for a bundle. The callback later writes
 * `did` and `partner_id` into both the fields and shared preferences. Getters return the in-memory
 * value and fall back to preferences when it is empty, so `init` must run before they can read
 * anything stored. `destory` unbinds the service.
 */
package com.xiaomi.smarthome.tv.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.iot.IMiTVHostCallback;
import com.xiaomi.iot.IMiTVHostService;
import com.xiaomi.smarthome.library.common.util.SharePrefsManager;

public class IotIdCoreUtil {

    public static final String KEY_MIOT_DEVICE_INFO = "key_miot_device_info";

    public static final String KEY_MIOT_DID = "key_miot_did";

    public static final String KEY_MIOT_PARTNER_ID = "key_miot_partner_id";

    private static final String TAG = "IotIdCoreUtil";

    /**
     * Volatile so the double-checked locking in `getInstance` never publishes a half-built
     * instance to another thread.
     */
    private static volatile IotIdCoreUtil sInstance;

    /**
     * Null until the service connects, and set back to null on disconnect; `getMiotDeviceIdSync`
     * does nothing while it is null.
     */
    private IMiTVHostService mMiTVHostService;

    private Context mContext;

    /**
     * These ids start as empty strings rather than null, so the `TextUtils.isEmpty` checks in the
     * getters trigger the fallback reads.
     */
    private String mPartnerId = "";

    private String mMiotDid = "";

    private String mMiotDeviceId = "";

    private String mMiotPlatformId = "";

    private IotIdCoreUtil() {
    }

    /**
     * Binds by explicit package and class name with `BIND_AUTO_CREATE`. Any exception is printed
     * and swallowed, which leaves `mMiTVHostService` null so ids can come only from preferences.
     */
    private void bindMiotService() {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.xiaomi.miplay", "com.xiaomi.iot.MiTVHostService");
            mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mMiTVHostService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mMiTVHostService = IMiTVHostService.Stub.asInterface(service);
            // Requests the ids as soon as a binder arrives, so each new connection refreshes them.
            getMiotDeviceIdSync();
        }
    };

    /**
     * Double-checked locking: the unsynchronized null test skips the lock after the first
     * creation.
     */
    public static IotIdCoreUtil getInstance() {
        if (null == sInstance) {
            synchronized (IotIdCoreUtil.class) {
                if (null == sInstance) {
                    sInstance = new IotIdCoreUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Unbinds only if `init` has set a context. Android throws `IllegalArgumentException` for a
     * connection that was never registered, and the catch absorbs it.
     */
    public void destory() {
        try {
            if (null != mContext) {
                mContext.unbindService(mServiceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite returning at once, the ids are filled in later by the callback, not before this
     * method returns. The call is made only when the service reports API level 1 or higher.
     */
    public void getMiotDeviceIdSync() {
        if (null != mMiTVHostService) {
            try {
                int apiLevel = mMiTVHostService.getSupportApiLevel();
                if (apiLevel >= 1) {
                    mMiTVHostService.getDeviceId(new IMiTVHostCallback.Stub() {
                        @Override
                        public void onSuccess(Bundle bundle) throws RemoteException {
                            if (null != bundle) {
                                // `Bundle.getString` returns null for a missing key, so these
                                // fields can become null here.
                                mMiotDid = bundle.getString("did");
                                mPartnerId = bundle.getString("partner_id");
                                Log.d("MiotDid", "did = " + mMiotDid + ", partnerId = " + mPartnerId);
                                if (mContext != null) {
                                    // Persisting lets `getMiotDid` and `getPartnerId` answer from
                                    // preferences before the service connects in a later run.
                                    SharePrefsManager.setSettingString(mContext, KEY_MIOT_DEVICE_INFO, KEY_MIOT_DID, mMiotDid);
                                    SharePrefsManager.setSettingString(mContext, KEY_MIOT_DEVICE_INFO, KEY_MIOT_PARTNER_ID, mPartnerId);
                                }

                            }
                        }

                        @Override
                        public void onFailure(Bundle bundle) throws RemoteException {
                            if (null != bundle) {
                                Log.d("MiotDid", "error info: " + bundle.getString("error_info"));
                            }
                        }
                    });
                    return;
                }
                return;
            } catch (RemoteException e) {
                e.printStackTrace();
                return;
            }
        }

    }

    public String getMiotDid() {
        // The field is reloaded from preferences whenever it is empty; the default "" means an
        // empty string comes back if nothing was ever saved.
        if (TextUtils.isEmpty(mMiotDid) && mContext != null) {
            mMiotDid = SharePrefsManager.getSettingString(mContext, KEY_MIOT_DEVICE_INFO, KEY_MIOT_DID, "");
        }
        return mMiotDid;
    }

    public String getMitvDeviceId() {
        // If `init` could not read the device id, each call retries the system read and returns
        // its result directly without caching it in the field.
        if (TextUtils.isEmpty(mMiotDeviceId)) {
            try {
                return mitv.os.System.getDeviceID();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mMiotDeviceId;
    }

    public String getMitvPlatform() {
        if (TextUtils.isEmpty(mMiotPlatformId)) {
            try {
                // Appending "" turns the platform value into a String whatever its type.
                return mitv.os.System.getPlatform() + "";
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return mMiotPlatformId;
    }

    public String getPartnerId() {
        if (TextUtils.isEmpty(mPartnerId) && mContext != null) {
            mPartnerId = SharePrefsManager.getSettingString(mContext, KEY_MIOT_DEVICE_INFO, KEY_MIOT_PARTNER_ID, "");
        }
        return mPartnerId;
    }

    public void init(Context context) {
        // The application context is kept, not the caller's, so the singleton holds no reference
        // to an Activity.
        mContext = context.getApplicationContext();
        bindMiotService();
        // Catching Throwable also covers linkage errors if the `mitv.os` classes are absent at
        // runtime; the ids then stay empty.
        try {
            mMiotDeviceId = mitv.os.System.getDeviceID();
            mMiotPlatformId = mitv.os.System.getPlatform() + "";
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
