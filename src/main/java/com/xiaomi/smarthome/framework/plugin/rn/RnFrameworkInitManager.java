/*
 * Process-wide registry of the provider implementations that the RN plugin framework calls
 * through. A lazily created singleton starts with a default implementation in every field; init
 * replaces them from a RnFrameworkDependency and marks the manager initialised, and the getters
 * hand out the current providers. Each getter except getRnReportProvider runs checkInited first,
 * so reads made before init still return the defaults but leave an error log with the caller's
 * stack. The report provider is not part of the dependency set and is swapped only through
 * setRnReportProvider.
 */
package com.xiaomi.smarthome.framework.plugin.rn;

import android.util.Log;

import com.xiaomi.smarthome.framework.plugin.rn.common.DefaultCameraApiProvider;
import com.xiaomi.smarthome.framework.plugin.rn.common.DefaultRnCommonProvider;
import com.xiaomi.smarthome.framework.plugin.rn.common.DefaultRnReportProvider;
import com.xiaomi.smarthome.framework.plugin.rn.common.api.ICameraApiProvider;
import com.xiaomi.smarthome.framework.plugin.rn.common.api.IRnCommonProvider;
import com.xiaomi.smarthome.framework.plugin.rn.common.api.IRnReportProvider;
import com.xiaomi.smarthome.framework.plugin.rn.core.DefaultMRnAppProxyProvider;
import com.xiaomi.smarthome.framework.plugin.rn.core.DefaultRnBluetoothProvider;
import com.xiaomi.smarthome.framework.plugin.rn.core.DefaultRnPluginHostApiProvider;
import com.xiaomi.smarthome.framework.plugin.rn.core.DefaultRnRuntimeProvider;
import com.xiaomi.smarthome.framework.plugin.rn.core.DefaultStandPluginProvider;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IMRnAppProxyProvider;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IRnBluetoothProvider;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IRnPluginHostApiProvider;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IRnRuntimeProvider;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IStandPluginProvider;
import com.xiaomi.smarthome.library.log.LogType;
import com.xiaomi.smarthome.library.log.VelvaVioLog;

public class RnFrameworkInitManager {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile RnFrameworkInitManager sInstance = null;
    /**
     * Field initializers give usable defaults before init runs, and init substitutes defaults for
     * nulls, so the getters for these seven providers never return null, before or after init.
     */
    private IRnCommonProvider mRnCommonProvider = new DefaultRnCommonProvider();
    private IRnRuntimeProvider mRnRuntimeProvider = new DefaultRnRuntimeProvider();
    private IRnPluginHostApiProvider mRnPluginHostApiProvider = new DefaultRnPluginHostApiProvider();
    private ICameraApiProvider mCameraApiProvider = new DefaultCameraApiProvider();
    private IRnBluetoothProvider mRnBluetoothProvider = new DefaultRnBluetoothProvider();
    private IMRnAppProxyProvider mRnAppProxyProvider = new DefaultMRnAppProxyProvider();
    private IRnReportProvider mRnReportProvider = new DefaultRnReportProvider();
    private IStandPluginProvider mStandPluginProvider = new DefaultStandPluginProvider();

    private boolean mIsInited; // 记录依赖库是否已经初始化

    private RnFrameworkInitManager() {
    }

    // 未初始化时只记录日志和调用栈，不抛异常
    private void checkInited() {
        // Only the flag is checked; the message goes to the PLUGIN log with a new Throwable's
        // stack trace so the early caller can be located, then the method returns normally.
        if (!mIsInited) {
            VelvaVioLog.writeLogOnAll(LogType.PLUGIN, "rn-plugin-framework", Log.ERROR,
                    "miot-rn-plugin", "RnFrameworkInitManager checkInited failed," +
                            "stack=" + Log.getStackTraceString(new Throwable()));
        }
    }

    public static RnFrameworkInitManager getInstance() {
        // The first check skips locking once the instance exists; the second, inside the class
        // lock, stops two threads that both saw null from each creating an instance.
        if (sInstance == null) {
            synchronized (RnFrameworkInitManager.class) {
                if (sInstance == null) {
                    sInstance = new RnFrameworkInitManager();
                }
            }
        }
        return sInstance;
    }

    public ICameraApiProvider getCameraApiProvider() {
        checkInited();
        return mCameraApiProvider;
    }


    public IMRnAppProxyProvider getRnAppProxyProvider() {
        checkInited();
        return mRnAppProxyProvider;
    }


    public IRnBluetoothProvider getRnBluetoothProvider() {
        checkInited();
        return mRnBluetoothProvider;
    }


    public IRnCommonProvider getRnCommonProvider() {
        checkInited();
        return mRnCommonProvider;
    }

    public IRnPluginHostApiProvider getRnPluginHostApiProvider() {
        checkInited();
        return mRnPluginHostApiProvider;
    }

    public IRnRuntimeProvider getRnRuntimeProvider() {
        checkInited();
        return mRnRuntimeProvider;
    }

    public IStandPluginProvider getStandPluginProvider() {
        checkInited();
        return mStandPluginProvider;
    }


    /**
     * A null dependency throws RuntimeException and leaves the current providers and the flag
     * unchanged. Each missing provider is replaced by a freshly created default rather than the
     * one already held. Example: a dependency built only with addRnCommonProvider(p) leaves
     * mRnCommonProvider = p and six new default objects; a later init with a full dependency
     * replaces all seven.
     */
    public void init(RnFrameworkDependency dependency) {
        if (dependency == null) {
            throw new RuntimeException("RnFrameworkDependency is null");
        }
        mRnCommonProvider = dependency.getRnCommonProvider() == null ?
                new DefaultRnCommonProvider() : dependency.getRnCommonProvider();
        mRnPluginHostApiProvider = dependency.getRnPluginHostApiProvider() == null ?
                new DefaultRnPluginHostApiProvider() : dependency.getRnPluginHostApiProvider();
        mRnRuntimeProvider = dependency.getRnRuntimeProvider() == null ?
                new DefaultRnRuntimeProvider() : dependency.getRnRuntimeProvider();
        mCameraApiProvider = dependency.getCameraApiProvider() == null ?
                new DefaultCameraApiProvider() : dependency.getCameraApiProvider();
        mRnAppProxyProvider = dependency.getRnAppProxyProvider() == null ?
                new DefaultMRnAppProxyProvider() : dependency.getRnAppProxyProvider();
        mRnBluetoothProvider = dependency.getRnBluetoothProvider() == null ?
                new DefaultRnBluetoothProvider() : dependency.getRnBluetoothProvider();
        mStandPluginProvider = dependency.getStandPluginProvider() == null ?
                new DefaultStandPluginProvider() : dependency.getStandPluginProvider();

        // Set only after all seven fields are assigned and never reset, so once init has succeeded
        // the getters stop logging.
        mIsInited = true;
    }

    public IRnReportProvider getRnReportProvider() {
        return mRnReportProvider;
    }

    /**
     * Stores the argument as given, with no default substitution and no init check, and does not
     * change mIsInited.
     */
    public void setRnReportProvider(IRnReportProvider provider) {
        mRnReportProvider = provider;
    }

}
