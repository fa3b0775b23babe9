/*
 * Locates and caches the binder proxy of the service registered as TvService, and uses it to add
 * or fetch accessory service binders by name. checkService does the lookup under a class lock,
 * retrying briefly and asking the application to start the server component, then links a death
 * watchdog that clears the cache so the next call looks the service up again. The accessory
 * methods both go through checkService and log and swallow remote failures.
 */
package mitv.internal;

import android.app.AppGlobals;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.util.Log;

/**
 * @hide
 */
public class TvUtils {
    private static final String TAG = "MiTv-Intf-TvUtils";
    private static ITvService mTvService;

    public static final String TvService = "TvService";

    public static final String PROJECTOR_SERVICE_NAME = "projector";
    public static final String MOTOR_SERVICE_NAME = "motor";
    public static final String SURROUNDDONGLE_SERVICE_NAME = "SurroundDongle";

    /**
     * On binder death it drops the cached proxy under the same lock checkService uses, then
     * detaches itself from the dead token.
     */
    static class TvServiceWatchdog implements IBinder.DeathRecipient {
        IBinder mToken;

        public TvServiceWatchdog(IBinder b) {
            mToken = b;
        }

        @Override
        public void binderDied() {
            synchronized (TvUtils.class) {
                mTvService = null;
            }
            mToken.unlinkToDeath(this, 0);
        }
    };

    public static void addAccessoryService(String name, IBinder service) {
        ITvService tvService = checkService();
        if (tvService != null) {
            try {
                tvService.addAccessoryService(name, service);
            } catch (RemoteException e) {
                Log.e(TAG, "add service( " + name + " ) failed");
            }
        }
    }

    public static ITvService checkService() {
        // The unlocked test lets calls after a successful lookup skip the lock; the second test
        // inside the lock stops two threads that both saw null from both connecting.
        if (mTvService == null) {
            synchronized(TvUtils.class) {
                if (mTvService == null) {
                    IBinder binder = null;
                    int cnt = 0;
                    // At most 10 attempts with a 100 ms sleep after each miss, so a caller can
                    // block about one second before getting null; each miss also sends a start
                    // request for the server if an application context exists.
                    while (cnt < 10 && binder == null) {
                        binder = ServiceManager.getService(TvService);
                        if (binder == null) {
                            Log.v(TAG, "[" + cnt + "/10]Wait " + TvService + " ready ...");
                            Context context = AppGlobals.getInitialApplication();
                            if (context != null) {
                                // try to pull TvService by ourself
                                Intent intent = new Intent("mitv.service.TvServer");
                                intent.setComponent(new ComponentName("mitv.service", "mitv.service.TvServer"));
                                context.startService(intent);
                            }
                            SystemClock.sleep(100);
                        }
                        Log.i(TAG, "checkService() " + cnt + ", " + TvService +" = " + mTvService);
                        cnt += 1;
 
                    }
                    if (binder != null) {
                        mTvService = ITvService.Stub.asInterface(binder);

                        TvServiceWatchdog dog = new TvServiceWatchdog(binder);
                        // If linking fails the cache is cleared and null is returned, so an
                        // unwatched proxy is not handed out.
                        try {
                            binder.linkToDeath(dog, 0);
                        } catch (RemoteException e) {
                            binder.unlinkToDeath(dog, 0);
                            mTvService = null;
                        }
                    }
                    else {
                        Log.e(TAG, "NO " + TvService + " available!");
                        return null;
                    }

                }
            }
        }
        return mTvService;
    }

    public static IBinder getAccessoryService(String name) {
        ITvService tvService = checkService();
        if (tvService != null) {
            try {
                return tvService.getAccessoryService(name);
            } catch (RemoteException e) {
                Log.e(TAG, "get service( " + name + " ) failed");
            }
        }
        return null;
    }

    /**
     * Unlike checkService, this neither waits nor starts the server and caches nothing.
     */
    public static boolean queryTvService() {
        if (mTvService != null) {
            return true;
        }

        return ServiceManager.getService(TvService) != null;
    }
}
