/*
 * Android Application for the TV build that sets up the smart-home client and its helpers when the
 * process starts. attachBaseContext installs MultiDex and, below API 24, stops the finalizer
 * watchdog. onCreate then stores the static context, configures CoreApi, creates the global
 * handler and worker thread, runs initMainProcess only in the main process, and counts activities
 * through lifecycle callbacks. initMainProcess first initializes SmartHomeClient, handing it
 * mCoreHostApi as the hook for renewing service tokens through either system-account or
 * third-party login.
 */
package com.xiaomi.smarthome.tv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.xiaomi.smarthome.camera.MultCameraManager;
import com.xiaomi.smarthome.camera.panel.external.CameraPanelExternal;
import com.xiaomi.smarthome.library.common.util.MessageHandlerThread;
import com.xiaomi.smarthome.camera.utils.YiCameraAppUtil;
import com.xiaomi.smarthome.client.PushClientManager;
import com.xiaomi.smarthome.config.TvCheckCloudConfigManager;
import com.xiaomi.smarthome.core.HostApi;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.account.RefreshServiceTokenResult;
import com.xiaomi.smarthome.core.login.LoginClientManager;
import com.xiaomi.smarthome.core.login.callback.BaseLoginCallback;
import com.xiaomi.smarthome.core.plugin.PluginConfigReadyCallback;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.server_compact.ServerBean;
import com.xiaomi.smarthome.frame.server_compact.ServerConstants;
import com.xiaomi.smarthome.framework.plugin.FileUtils;
import com.xiaomi.smarthome.framework.push.PushManager;
import com.xiaomi.smarthome.library.common.util.SharePrefsManager;
import com.xiaomi.smarthome.library.commonapi.SystemApi;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.login.LoginApi;
import com.xiaomi.smarthome.tv.core.login.ThirdLoginApi;
import com.xiaomi.smarthome.tv.core.onetrack.OneTrackAnalytics;
import com.xiaomi.smarthome.tv.core.utils.BuildEnvUtils;
import com.xiaomi.smarthome.tv.core.utils.CommonUtils;
import com.xiaomi.smarthome.tv.core.utils.ProcessUtils;
import com.xiaomi.smarthome.tv.log.LogcatHelper;
import com.xiaomi.smarthome.tv.utils.BuildConfigUtils;
import com.xiaomi.smarthome.tv.utils.IIotDeviceInfoImpl;
import com.xiaomi.smarthome.tv.utils.IdmManager;
import com.xiaomi.smarthome.tv.utils.IotIdCoreUtil;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;
import com.xiaomi.youpin.login.entity.account.MiServiceTokenInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class App extends MultiDexApplication {
    private static final String TAG = "SMH-App";
    /**
     * Counts started activities that are not yet stopped: +1 in onActivityStarted, -1 in
     * onActivityStopped, so 0 means none is in the started state. The field is static and shared
     * by the whole process.
     */
    public static int mActivitiesCount = 0;
    /**
     * Counts created activities that are not yet destroyed, maintained by onActivityCreated and
     * onActivityDestroyed.
     */
    public static int mAliveActivitiesCount = 0;
    /**
     * Set in onCreate; getApplication and sGetAndroidContext return null before then. volatile
     * makes the write visible to other threads that read it.
     */
    private static volatile Application sAppContext = null;
    /**
     * A no-argument Handler binds to the looper of the thread that creates it, which is the main
     * thread here because it is created in onCreate. It is then passed to YiCameraAppUtil.
     */
    protected Handler sGlobalHandler;
    MessageHandlerThread sGlobalWorkerThread;
    private HostApi mCoreHostApi = new HostApi() {
        @Override // com.xiaomi.smarthome.core.HostApi
        public void refreshServiceToken(String sid, String userId, boolean force, String passToken, final AsyncCallback<RefreshServiceTokenResult, com.xiaomi.smarthome.frame.Error> asyncCallback) {
            // With system-account login, the refresh goes through LoginApi with only a callback.
            // Otherwise ThirdLoginApi receives the sid, userId and passToken supplied by the
            // caller. Both branches report their results the same way.
            if (CommonUtils.isLoginBySystemAccount()) {
                LoginApi.getInstance().refreshServiceToken(new BaseLoginCallback() {
                    @Override // com.xiaomi.smarthome.core.login.callback.BaseLoginCallback
                    public void onLoginSuccess(LoginMiAccount loginMiAccount) {
                        // If asyncCallback is null, the result is dropped. Otherwise the result
                        // takes userId and passToken from the account and the token fields from
                        // its entry for sid. An account without a token for that sid is reported
                        // as failure code -1.
                        if (asyncCallback != null) {
                            RefreshServiceTokenResult refreshServiceTokenResult = new RefreshServiceTokenResult();
                            refreshServiceTokenResult.userId = loginMiAccount.getUserId();
                            refreshServiceTokenResult.passToken = loginMiAccount.getPassToken();
                            MiServiceTokenInfo serviceToken = loginMiAccount.getServiceToken(sid);
                            if (serviceToken != null) {
                                refreshServiceTokenResult.serviceToken = serviceToken.serviceToken;
                                refreshServiceTokenResult.ssecurity = serviceToken.ssecurity;
                                refreshServiceTokenResult.timeDiff = serviceToken.timeDiff;
                                asyncCallback.onSuccess(refreshServiceTokenResult);
                                return;
                            }
                            AsyncCallback failureCallback = asyncCallback;
                            if (failureCallback != null) {
                                failureCallback.onFailure(new com.xiaomi.smarthome.frame.Error(-1, "miServiceTokenInfo is null"));
                            }
                        }
                    }

                    @Override // com.xiaomi.smarthome.core.login.callback.BaseLoginCallback
                    public void onLoginFail(int code, String message) {
                        // The login error's code and message are passed through unchanged.
                        Log.e("SMH-App", "APP onLoginFail");
                        AsyncCallback failureCallback = asyncCallback;
                        if (failureCallback != null) {
                            failureCallback.onFailure(new com.xiaomi.smarthome.frame.Error(code, message));
                        }
                    }
                });
            } else {
                ThirdLoginApi.getInstance().refreshServiceToken(sid, userId, passToken, App.this.getApplicationContext(), new BaseLoginCallback() {
                    @Override // com.xiaomi.smarthome.core.login.callback.BaseLoginCallback
                    public void onLoginSuccess(LoginMiAccount loginMiAccount) {
                        if (asyncCallback != null) {
                            RefreshServiceTokenResult refreshServiceTokenResult = new RefreshServiceTokenResult();
                            refreshServiceTokenResult.userId = loginMiAccount.getUserId();
                            refreshServiceTokenResult.passToken = loginMiAccount.getPassToken();
                            MiServiceTokenInfo serviceToken = loginMiAccount.getServiceToken(sid);
                            if (serviceToken != null) {
                                refreshServiceTokenResult.serviceToken = serviceToken.serviceToken;
                                refreshServiceTokenResult.ssecurity = serviceToken.ssecurity;
                                refreshServiceTokenResult.timeDiff = serviceToken.timeDiff;
                                asyncCallback.onSuccess(refreshServiceTokenResult);
                                return;
                            }
                            AsyncCallback failureCallback = asyncCallback;
                            if (failureCallback != null) {
                                failureCallback.onFailure(new com.xiaomi.smarthome.frame.Error(-1, "miServiceTokenInfo is null"));
                            }
                        }
                    }

                    @Override // com.xiaomi.smarthome.core.login.callback.BaseLoginCallback
                    public void onLoginFail(int code, String message) {
                        Log.e("SMH-App", "APP onLoginFail");
                        AsyncCallback failureCallback = asyncCallback;
                        if (failureCallback != null) {
                            failureCallback.onFailure(new com.xiaomi.smarthome.frame.Error(code, message));
                        }
                    }
                });
            }
        }

        @Override // com.xiaomi.smarthome.core.HostApi
        public void onUnAuthorized() {
            // Only logs; no token is cleared and no login is started here.
            Log.e("SMH-App", "onUnAuthorized");
        }
    };

    // Stops the finalizer watchdog on pre-N devices so slow finalizers don't raise a TimeoutException.
    private void fixTimeoutException() {
        // From API 24 on, the method returns without touching the runtime.
        if (Build.VERSION.SDK_INT >= 24) {
            return;
        }
        try {
            // The watchdog class and its stop method are runtime internals, reached by reflection;
            // stop is declared on the superclass.
            Class<?> cls = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method declaredMethod = cls.getSuperclass().getDeclaredMethod("stop", new Class[0]);
            declaredMethod.setAccessible(true);
            Field field = cls.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            // INSTANCE is static, so get(null) reads it, and stop is invoked on that instance.
            declaredMethod.invoke(field.get(null), new Object[0]);
        } catch (Exception e) {
            // Any failure, such as the class being absent, is printed and startup carries on with
            // the watchdog still running.
            e.printStackTrace();
        }
    }

    // Unknown server codes fall back to the CN server.
    public static ServerBean getCurrentServer(String str) {
        // Matching is exact and case-sensitive. "DE" gives the DE server, but "de" or "XX" fall to
        // the default CN server, and "st" matches only in lower case. A null code throws
        // NullPointerException from the switch.
        switch (str) {
            case "RU":
                return ServerConstants.RU_SERVER();
            case "SG":
                return ServerConstants.SG_SERVER();
            case "st":
                return ServerConstants.ST_SERVER();
            case "TW":
                return ServerConstants.TW_SERVER();
            case "KR":
                return ServerConstants.KR_SERVER();
            case "US":
                return ServerConstants.US_SERVER();
            case "IN":
                return ServerConstants.IN_SERVER();
            case "CN":
                return ServerConstants.CN_SERVER();
            case "DE":
                return ServerConstants.DE_SERVER();
            default:
                return ServerConstants.CN_SERVER();
        }
    }

    private void initMainProcess() {
        Log.d(TAG, "Enter App initMainProcess");
        Log.i(TAG, "Application initMainProcess");
        // The client is initialized first; the calls below read its current server, plugin config
        // and account state.
        initSmartHomeClient();
        // Analytics start only when the current server is mainland China. OneTrack takes its
        // channel and debug flag from the build config, which onCreate sets before calling this
        // method.
        if (ServerConstants.isChinaMainLand(SmartHomeClient.getCurrentServer())) {
            StatHelper.init();
            OneTrackAnalytics.getInstance().init(this, "YOUR_ONETRACK_APP_ID", CoreApi.getBuildConfig().getChannel(), CoreApi.getBuildConfig().isDebug());
        }
        IotIdCoreUtil.getInstance().init(this);
        IotHelper.init(getApplicationContext());
        Log.d(TAG, "initMainProcess checkAuth ");
        // A failure to delete the log file is printed and ignored so the rest of setup still runs.
        try {
            LogcatHelper.getInstance(this).deleteLogFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs 500 ms later on the shared scheduled executor, removing the wallpaper and
        // image_resource folders under the app files directory away from the startup path.
        ThreadUtil.getScheduledExecutorService().schedule(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                String appFilesDir = FileUtils.getAppFilesDir(CoreApi.getAppContext());
                String separator = File.separator;
                FileUtils.deleteDirectory(appFilesDir + separator + "wallpaper");
                FileUtils.deleteDirectory(FileUtils.getAppFilesDir(SmartHomeClient.getAppContext()) + separator + "image_resource");
            }
        }, 500L, TimeUnit.MILLISECONDS);
        CameraPanelExternal.instance().setPanelType(3);
        if (ServerConstants.isChinaMainLand(SmartHomeClient.getCurrentServer())) {
            TvCheckCloudConfigManager.getInstance().init(this);
        }
        // Listeners registered with AppObserveAPI before this point receive onReady now,
        // synchronously on this thread.
        AppObserveAPI.getInstance().nofityReady();
        PluginHostApiTV.instance(this);
        MultCameraManager.getInstance().init(this, false);
        // Once plugin config is ready, onLoginSuccessFromApplication runs, but only if the account
        // client already reports a login.
        SmartHomeClient.getPluginConfig().isPluginReady(new PluginConfigReadyCallback() {
            @Override // com.xiaomi.smarthome.core.plugin.PluginConfigReadyCallback
            public void onReady() {
                if (SmartHomeClient.getAccountClient().isLoggedIn()) {
                    LoginClientManager.getInstance().onLoginSuccessFromApplication();
                }
            }
        });
        if (ServerConstants.isChinaMainLand(SmartHomeClient.getCurrentServer())) {
            PushManager.getInstance();
        }
        // The IDM server starts only when the camera panel reports IDM support.
        if (CameraPanelExternal.instance().getIdmSupported()) {
            IdmManager.getInstance().initIDMServer(getBaseContext());
        }
    }

    private void initSmartHomeClient() {
        Log.i(TAG, "ServerEnv: release");
        // TextUtils.equals("DE", "CN") is false, so mainLandApk stays false and the server code
        // comes from the shared-preferences entry key_common_info/server_code. Example: with
        // nothing stored, the default "DE" is used and getCurrentServer returns the DE server.
        boolean mainLandApk = false;
        String currentlyENVServerCode = "DE";
        if (TextUtils.equals("DE", "CN")) {
            mainLandApk = true;
        } else {
            currentlyENVServerCode = SharePrefsManager.getSettingString(this, "key_common_info", "server_code", "DE");
        }
        Log.d(TAG, "initSmartHomeClient: serverTag = " + currentlyENVServerCode);
        ServerBean currentServer = getCurrentServer(currentlyENVServerCode);
        Locale locale = Locale.getDefault();
        // The config takes logging from the debug flag, enables TV mode, and takes third-party
        // login from BuildConfig.THIRD_LOGIN. It derives the default server from the chosen
        // ServerBean, uses the device locale at startup and the release environment, and hands
        // over mCoreHostApi for token refresh.
        SmartHomeClient.initialize(this, new SmartHomeClient.ClientConfig().setLogEnable(BuildConfigUtils.isDebug()).setChannel(BuildConfig.CHANNEL).setMitvMode(true).setMainLandApk(mainLandApk).setThirdLogin(BuildConfig.THIRD_LOGIN.booleanValue()).setIotDeviceInfo(new IIotDeviceInfoImpl()).setMiAppId("YOUR_MI_APP_ID").setMiAppKey("YOUR_MI_APP_KEY").setPushClientApi(PushClientManager.getPushClientApi()).setDefaultServer(BuildEnvUtils.getDefaultServer(currentServer)).setDefaultLocale(locale).setServerEnv(BuildEnvUtils.getServerEnv("release")), this.mCoreHostApi);
    }

    @Override // androidx.multidex.MultiDexApplication
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        Log.i(TAG, "attachBaseContext");
        // fixTimeoutException runs here, before onCreate, so the watchdog is already stopped when
        // onCreate's work begins.
        MultiDex.install(this);
        fixTimeoutException();
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        // Stored first so that code called later in onCreate can reach the application through
        // getApplication.
        sAppContext = this;
        Log.i(TAG, "onCreate, versionName = " + SystemApi.getInstance().getAppVersionName(sAppContext));
        CoreApi.init(this);
        // The build config must be set before initMainProcess, which reads its channel and debug
        // flag.
        CoreApi.setBuildConfig(BuildConfigUtils.BC.newInstance());
        if (BuildConfigUtils.isDebug()) {
            // Debug builds only: leaked SQLite objects, unclosed closeables and leaked activities
            // are logged, not made fatal.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().detectLeakedClosableObjects().detectActivityLeaks().penaltyLog().build());
        }
        // The null checks keep a single handler and a single worker thread per App instance, and
        // the worker thread is started once here.
        if (this.sGlobalHandler == null) {
            this.sGlobalHandler = new Handler();
        }
        if (this.sGlobalWorkerThread == null) {
            MessageHandlerThread messageHandlerThread = new MessageHandlerThread("GlobalWorker");
            this.sGlobalWorkerThread = messageHandlerThread;
            messageHandlerThread.start();
        }
        YiCameraAppUtil.getInstance().init(this, this.sGlobalHandler);
        Log.d(TAG, "App initMainProcess");
        // Other processes stop after the core, handler, worker thread and camera helper are set
        // up, but they still register the activity counters below.
        if (ProcessUtils.isMainProcess(this)) {
            initMainProcess();
        }
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityCreated(Activity activity, Bundle bundle) {
                App.mAliveActivitiesCount++;
                Log.d("SMH-App", "Create activity count is " + App.mAliveActivitiesCount);
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStarted(Activity activity) {
                App.mActivitiesCount++;
                Log.d("SMH-App", "onActivityStarted, count is " + App.mActivitiesCount);
                if (App.mActivitiesCount > 0) {
                }
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityResumed(Activity activity) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityPaused(Activity activity) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStopped(Activity activity) {
                // Example: A started (1), B started (2), A stopped (1), B stopped (0); the count
                // returns to 0 once no activity is in the started state.
                App.mActivitiesCount--;
                Log.d("SMH-App", "onActivityStopped, count is " + App.mActivitiesCount);
                int unused = App.mActivitiesCount;
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityDestroyed(Activity activity) {
                App.mAliveActivitiesCount--;
                Log.d("SMH-App", "Destory activity count is " + App.mAliveActivitiesCount);
            }
        });
    }

    @Override // android.app.Application
    public void onTerminate() {
        super.onTerminate();
        // Android does not call onTerminate on production devices, so this release of
        // IotIdCoreUtil can't be relied on at process exit.
        IotIdCoreUtil.getInstance().destory();
    }

    public static Application getApplication() {
        return sAppContext;
    }

    public static Context sGetAndroidContext() {
        return sAppContext;
    }

    @Override // android.content.ComponentCallbacks2
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }
}
