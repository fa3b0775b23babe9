/*
 * One-time startup for the RN plugin host. init creates the runtime, common and device inject API
 * implementations, hands them to RnSdkManager, starts automatic plugin download and sets the
 * Bluetooth context. The runtime and common implementations are kept so that the package-private
 * setters can later push a runtime, i18n text and spec instance into them. Calling those setters
 * before init throws a NullPointerException. Font pre-initialization is posted to the global
 * worker handler instead of running on the caller's thread.
 */
package com.xiaomi.smarthome.rn.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lanvirel.packagemanager.plugin.PluginAutoDownloadTask;
import com.lanvirel.provider.RnSdkManager;
import com.lanvirel.provider.inject.RnInjectApiDependency;
import com.xiaomi.velvavio.tinyapp.render.text.font.SystemFontManager;
import com.xiaomi.smarthome.library.bluetooth.BluetoothContextManager;
import com.xiaomi.smarthome.library.util.GlobalHandlerManager;
import com.xiaomi.smarthome.rn.plugin.demo.MainActivity;
import com.xiaomi.smarthome.rn.plugin.impl.CommonInjectApiImpl;
import com.xiaomi.smarthome.rn.plugin.impl.DeviceInjectApiImpl;
import com.xiaomi.smarthome.rn.plugin.impl.RuntimeInjectApiImpl;
import com.xiaomi.smarthome.rn.plugin.runtime.RnRuntime;
import com.xiaomi.smarthome.rn.plugin.utils.RnLog;

public class RnInitManager {

    private static volatile RnInitManager sInstance;

    private boolean isInited = false;
    private RuntimeInjectApiImpl mRuntimeInjectApiImpl;
    private CommonInjectApiImpl mCommonInjectApiImpl;

    public static RnInitManager getInstance() {
        if (sInstance == null) {
            synchronized (RnInitManager.class) {
                if (sInstance == null) {
                    sInstance = new RnInitManager();
                }
            }
        }
        return sInstance;
    }

    private RnInitManager() {
    }

    public void init(Application application) {
        RnLog.logD("RnPluginManager init");
        // Repeated calls return here, so the inject implementations are created only once and keep
        // the state set into them.
        if (isInited) {
            RnLog.logD( "RnPluginManager has init");
            return;
        }
        // The flag is set before the work below, so if a later step throws, a further init call
        // will not retry it.
        isInited = true;
        initTiny(application);

        mRuntimeInjectApiImpl = new RuntimeInjectApiImpl();
        mCommonInjectApiImpl = new CommonInjectApiImpl();

        RnInjectApiDependency rnInjectApiDependency = new RnInjectApiDependency.Builder()
                .addRuntimeInjectApi(mRuntimeInjectApiImpl)
                .addCommonInjectApi(mCommonInjectApiImpl)
                .addDeviceInjectApi(new DeviceInjectApiImpl())
                .setIsDebug(BuildConfig.DEBUG).build();
        RnSdkManager.getInstance().init(application, rnInjectApiDependency);
        PluginAutoDownloadTask.getInstance().start();
        BluetoothContextManager.setContext(application, true);
    }

    /**
     * Starts MainActivity with no extras and sets no runtime, spec instance or i18n text first.
     */
    public void openPluginWithoutData(Activity activity){
        RnLog.logD("openPluginWithoutData,model=");
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    private void initTiny(final Application application){
        GlobalHandlerManager.getInstance().getGlobalWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                SystemFontManager.getInstance().preInit(application);
            }
        });
    }

    public boolean isInited(){
        return isInited;
    }

    /**
     * Depends on init having created mRuntimeInjectApiImpl.
     */
    void setRuntimeInject(RnRuntime rnRuntime) {
        mRuntimeInjectApiImpl.setRuntimeInject(rnRuntime);
    }

    void setI18N(String i18N) {
        mCommonInjectApiImpl.setI18N(i18N);
    }

    void setSpecInstance(String specInstance) {
        mCommonInjectApiImpl.setSpecInstance(specInstance);
    }
}
