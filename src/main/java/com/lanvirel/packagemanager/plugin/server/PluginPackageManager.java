/*
 * Tracks React Native plugin packages installed under the app's files directory and deletes them
 * on a background thread. init runs once: it builds the install path, starts a worker looper,
 * scans the install directory on the calling thread to register packages and prune older versions,
 * calls PluginUpdateManager, then fires the queued ready callbacks. deletePlugin posts work to the
 * worker handler, which removes the files and the map entry, and a wrapped callback posts the
 * result to the main thread. The installed-package map is a ConcurrentHashMap that the scan, the
 * worker and the public lookups all share.
 */
package com.lanvirel.packagemanager.plugin.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanvirel.packagemanager.plugin.server.callback.IsPackageReadyCallback;
import com.lanvirel.packagemanager.plugin.server.util.PluginPackageUtils;
import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.framework.plugin.FileUtils;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.library.common.util.MessageHandlerThread;
import com.xiaomi.smarthome.library.file.FileUtil;
import com.xiaomi.smarthome.library.log.LogType;
import com.xiaomi.smarthome.library.log.VelvaVioLog;
import com.xiaomi.smarthome.plugin.update.PluginPackageConstant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginPackageManager {
    public static final String TAG = "PluginPackageManager";

    /**
     * 本地已安装的渲染包信息
     */
    private Map<String, PluginPackageInfo> mInstalledPackageInfoMap;

    // RN插件的安装地址
    public static String RN_INSTALL_PATH;

    Handler mUiHandler;
    /**
     * Init state: 0 before init, 1 while init runs, 2 once it has finished; it changes only under
     * sLock.
     */
    private byte mIsInitialized = 0;
    private Context mAppContext;
    /**
     * Holds callbacks that wait for init to finish; init takes the list and sets this field to
     * null, so it can only be used before that point.
     */
    private ArrayList<IsPackageReadyCallback> mReadyCallback;

    private volatile static PluginPackageManager sInstance;
    /**
     * Guards both singleton creation and the init state changes.
     */
    private static final Object sLock = new Object();

    private PluginPackageManager() {
        mReadyCallback = new ArrayList<>();
        mInstalledPackageInfoMap = new ConcurrentHashMap<>();
        mAppContext = VelvaVioEnvironment.getAppContext();
    }

    public static PluginPackageManager getInstance() {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new PluginPackageManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only the first call goes on; later or concurrent calls return at once, even while the first
     * is still running, so they don't wait for the scan.
     */
    public void init() {
        synchronized (sLock) {
            if (mIsInitialized != 0) {
                return;
            }
            mIsInitialized++;
        }

        String rootPath = PluginPackageUtils.getAppFilesDir(mAppContext);

        writeLog("start init");

        // Must be set before scanAllPackageInternal, which reads it; with "/" as the separator, a
        // root R gives "R/plugin/install/rn".
        RN_INSTALL_PATH = rootPath + File.separator + "plugin" + File.separator + "install" + File.separator + "rn";

        mUiHandler = new Handler(Looper.getMainLooper());

        // deletePlugin posts to this worker and checks mWorkerHandler for null, so the worker must
        // exist before deletions can run.
        mWorkerThread = new MessageHandlerThread("PluginPackageWorker");
        mWorkerThread.start();
        mWorkerHandler = new WorkerHandler(mWorkerThread.getLooper());
        // The scan runs synchronously on the thread that called init, not on the worker.
        scanAllPackageInternal();
        PluginUpdateManager.getInstance().checkToUpdateAllDownloadInnerPlugin();
        ArrayList<IsPackageReadyCallback> list = null;

        // The list is swapped out under the lock so that the callbacks below run without holding
        // it.
        synchronized (sLock) {
            // 标记为加载完毕
            mIsInitialized++;
            list = mReadyCallback;
            mReadyCallback = null;
        }
        // Callbacks run in reverse list order on the init thread.
        for (int i = list.size() - 1; i >= 0; --i) {
            list.get(i).onPackageReady();
        }
    }

    class WorkerHandler extends Handler {
        WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WorkerMessageCode.MESSAGE_DELETE_PLUGIN: {
                    // The message must carry a {model, callback} array; anything else is dropped
                    // and no callback is called.
                    if (msg.obj instanceof Object[]) {
                        Object[] content = (Object[]) msg.obj;
                        if (content[0] instanceof String
                                && content[1] instanceof PluginDeleteCallback) {
                            String model = (String) content[0];
                            PluginDeleteCallback pluginDeleteCallback = (PluginDeleteCallback) content[1];
                            deletePluginInternal(model, pluginDeleteCallback);
                        }
                    }
                    break;
                }

                case WorkerMessageCode.MESSAGE_DELETE_PLUGIN_WITH_PATH: {
                    if (msg.obj instanceof String) {
                        String pluginFilePathTobeDeleted = (String) msg.obj;
                        // Deletes whatever path the message carries; no registry entry is touched.
                        FileUtils.deleteFile(pluginFilePathTobeDeleted);
                    }
                    break;
                }
            }
        }
    }

    private static final class WorkerMessageCode {

        static final int MESSAGE_DELETE_PLUGIN = 26;
        static final int MESSAGE_DELETE_PLUGIN_WITH_PATH = 27;
    }

    private void scanAllPackageInternal() {
        clearInstalledPackageInfoInternal();
        // With an empty suffix, each entry name under a pluginId folder is parsed whole as a
        // package id.
        scanInstalledPackageInternal(RN_INSTALL_PATH, "rn", "");
    }

    /**
     * 遍历手机上所有安装的插件包，将其信息加载到内存当中
     */
    private void scanInstalledPackageInternal(String installPath, String packageType, String packageSuffix) {
        File filePath = new File(installPath);
        // A missing or non-directory install path leaves the map empty.
        if (!filePath.isDirectory()) {
            return;
        }
        String[] pluginIdStrs = filePath.list();
        // 遍历插件路径，包括pluginId、直接在pluginIdStr下的为插件添加的协议文件
        if (pluginIdStrs != null) {
            for (String pluginIdStr : pluginIdStrs) {
                // A name that doesn't parse leaves pluginId at 0, which the check below treats as
                // invalid.
                long pluginId = 0;
                try {
                    pluginId = Long.parseLong(pluginIdStr);
                } catch (Exception e) {
                    writeLog("scanInstalledPackageInternal pluginId Exception parse:" + pluginIdStr);
                }
                String pluginPath = filePath + File.separator + pluginIdStr;
                // 当pluginId不正确时，对于std类业务除外，一律删除
                if (pluginId <= 0) {
                    // Entries with a non-positive id are deleted unless their name contains
                    // "std-plugin"; those are kept on disk but not registered.
                    if (TextUtils.isEmpty(pluginIdStr) || !pluginIdStr.contains("std-plugin")) {
                        FileUtils.deleteFile(pluginPath);
                        writeLog(" scanInstalledPackageInternal pluginIdStr:" + pluginPath);
                    }
                    continue;
                }
                // 遍历pluginId下面所有的路径，因为有可能存在多个已安装但未删除的版本
                String[] pluginIdPackageStr = (new File(pluginPath)).list();
                // 当pluginId下没有文件时，直接删除
                if (pluginIdPackageStr == null || pluginIdPackageStr.length < 1) {
                    FileUtils.deleteFile(pluginPath);
                    writeLog(" scanInstalledPackageInternal plugin.size=0 packagePaths:" + pluginPath);
                    continue;
                }
                int packageCount = pluginIdPackageStr.length;
                // 将pluginId下的文件排序，从末尾开始取第一个有效版本
                Arrays.sort(pluginIdPackageStr, PluginPackageConstant.COM_S2B);
                // Walks backwards from the last sorted entry and stops at the first one that
                // yields package info; later entries that failed to load stay on disk.
                for (int i = packageCount - 1; i >= 0; i--) {
                    String pluginIdPackage = pluginIdPackageStr[i];
                    String pluginPackagePath = pluginPath + File.separator
                            + pluginIdPackage;
                    long packageId = 0;
                    // With an empty suffix this is always true: a name "42" gives packageId 42,
                    // while "42.tmp" fails to parse and leaves 0, which is still passed on below.
                    if (pluginIdPackage.endsWith(packageSuffix)) {
                        String packageIdStr = null;
                        try {
                            packageIdStr = pluginIdPackage.substring(0, pluginIdPackage.length() - packageSuffix.length());
                            packageId = Long.parseLong(packageIdStr);
                        } catch (Exception e) {
                            writeLog("scanInstalledPackageInternal packageId Exception parse:" + packageIdStr);
                        }
                    }
                    // 加载package.json文件到内存当中
                    PluginPackageInfo pluginPackageInfo = PluginPackageUtils.createPluginPackageInfo(mAppContext,
                            pluginId, packageId, packageType, pluginPackagePath);
                    if (pluginPackageInfo == null) {
                        writeLog(" scanInstalledPackageInternal createPluginPackageInfo  deleteFile:" + pluginPackagePath);
                        continue;
                    }
                    // Registration always uses one fixed key, so when several pluginId folders
                    // load, only the one scanned last stays in the map.
                    addInstalledPackageInfoInternal(pluginPackageInfo);
                    writeLog("scanInstalledPackageInternal first modellist - "
                            + pluginPackageInfo.getModelList() + ", pluginPath - " + pluginPackagePath);
                    // 其余版本中可正常解析的直接删除，无法解析的保留
                    for (int j = 0; j < i; j++) {
                        String pluginPath1 = pluginPath + File.separator
                                + pluginIdPackageStr[j];
                        String oldProtocolPath = PluginPackageUtils.getRnPackageRealPath(pluginPath1);
                        File packageJsonFile = new File(oldProtocolPath, "package.json");
                        // Since && binds tighter than ||, an older rn entry is kept when
                        // package.json is missing at its resolved path or when it cannot be
                        // parsed; only entries that parse are deleted.
                        if (!packageJsonFile.exists() && "rn".equalsIgnoreCase(packageType)
                                || PluginPackageUtils.createPluginPackageInfo(mAppContext,
                                -1, -1, packageType, pluginPath1) == null) {
                            writeLog("scanInstalledPackageInternal other file - " + pluginPath1);
                            continue;
                        }
                        FileUtils.deleteFile(pluginPath1);
                        writeLog("scanInstalledPackageInternal little delete pluginPath - " + pluginPath1);
                    }
                    // Once one version is registered, no other entry of this pluginId is examined.
                    break;
                }
            }
        }
    }

    /**
     * 清除插件包文件（是异步操作）
     */
    public void deletePlugin(String model, final PluginDeleteCallback callback) {
        // Needs init to have started and the worker to exist; otherwise the caller's callback runs
        // synchronously on the calling thread with "not init".
        if (!isInited() || mWorkerHandler == null) {
            VelvaVioLog.writeLogOnAll(LogType.PLUGIN, "PluginPackageManager", "deletePlugin failed, not init");
            if (callback != null) {
                callback.onFailure("not init");
            }
            return;
        }
        // Wraps the caller's callback so that results produced on the worker thread reach it on
        // the main looper through mUiHandler.
        PluginDeleteCallback pluginDeleteCallback1 = new PluginDeleteCallback() {

            @Override
            public void onFailure(final String model) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback may be null, so it is only called when one was given.
                        if (callback != null) {
                            callback.onFailure(model);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final String model) {
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(model);
                        }
                    }
                });
            }
        };

        // Returns at once; the deletion happens later on the worker thread.
        mWorkerHandler.obtainMessage(WorkerMessageCode.MESSAGE_DELETE_PLUGIN, new Object[]{model, pluginDeleteCallback1}).sendToTarget();
    }


    private void deletePluginInternal(String model, PluginDeleteCallback callback) {
        try {
            PluginPackageInfo pluginPackageInfo = mInstalledPackageInfoMap.get(model);
            if (pluginPackageInfo != null) {
                // Deletes the registered package path; the map entry is removed only when the
                // deletion reports success.
                boolean result = FileUtil.deleteFileOrDir(pluginPackageInfo.getPackagePath());
                if (result) {
                    removeInstallPackageInfoByModel(model);
                }
            }
            // Success is reported even when the model is unknown or the deletion returned false;
            // only an exception leads to onFailure.
            callback.onSuccess(model);
        } catch (Exception e) {
            callback.onFailure(model);
        }
    }

    /**
     * 获取插件包的安装路径
     */
    public String getPackageInstalledPath(long pluginId, long packageId, String model) {
        String pluginPath = "";
        // A null or empty model gives ""; any other model is not used, and the path comes from the
        // ids, e.g. ids 7 and 42 give RN_INSTALL_PATH/7/42.
        if (TextUtils.isEmpty(model)) {
            return pluginPath;
        }
        pluginPath = RN_INSTALL_PATH + File.separator + pluginId
                + File.separator + packageId;

        return pluginPath;
    }

    public void addInstalledPackageInfoInternal(PluginPackageInfo pluginPackageInfo) {
        // 所有已安装包统一登记在该model下
        mInstalledPackageInfoMap.put("miot.switch.spec", pluginPackageInfo);
    }

    public PluginPackageInfo getInstallPackageInfo(String model) {
        return mInstalledPackageInfoMap.get(model);
    }

    public void removeInstallPackageInfoByModel(String model) {
        if (mInstalledPackageInfoMap != null) {
            mInstalledPackageInfoMap.remove(model);
        }
    }

    private void clearInstalledPackageInfoInternal() {
        mInstalledPackageInfoMap.clear();
    }

    public boolean isInited() {
        // Already true while init is still running (state 1), not only after it has finished.
        return mIsInitialized > 0;
    }

    /**
     * Both are created in init and are null before it runs.
     */
    MessageHandlerThread mWorkerThread;
    WorkerHandler mWorkerHandler;

    private void writeLog(String logMsg) {
        VelvaVioLog.writeLogOnAll(LogType.PLUGIN, "PluginManager", "PluginPackageManager",
                logMsg);
    }

    /**
     * 删除插件包文件的结果回调
     */
    public interface PluginDeleteCallback {
        /**
         * Receives the model passed to deletePlugin; through deletePlugin these run on the main
         * thread, except for the synchronous "not init" failure.
         */
        void onSuccess(String model);

        void onFailure(String model);
    }
}
