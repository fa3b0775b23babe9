/*
 * Installs plugin packages that ship inside the app's assets. It copies a bundled archive into a
 * downloading directory, unzips it through a temporary directory into the install path, and
 * registers the result with PluginPackageManager. downloadPlugin wraps the caller's callback so
 * that each event is posted to the main looper. It then lets downloadPluginInternal choose between
 * installing the first requested model from its bundled copy and upgrading every installed model
 * whose bundled version is newer. The work runs synchronously on the calling thread. The lazily
 * created singleton initializes PluginPackageManager before any lookup.
 */
package com.lanvirel.packagemanager.plugin.server;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvirel.packagemanager.plugin.inner.InnerPluginPackageManager;
import com.lanvirel.packagemanager.plugin.server.callback.PluginDownloadCallback;
import com.lanvirel.packagemanager.plugin.server.util.PluginPackageUtils;
import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.core.server.internal.plugin.util.ZipFileUtils;
import com.xiaomi.smarthome.framework.plugin.FileUtils;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.library.log.LogType;
import com.xiaomi.smarthome.library.log.VelvaVioLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginUpdateManager {


    public static final String TAG = "PluginUpdateManager";
    /**
     * Volatile so the double-checked locking in getInstance cannot publish a partly constructed
     * instance to another thread.
     */
    private static volatile PluginUpdateManager sInstance;
    private final static Object sLock = new Object();
    /**
     * The application context, used for the asset copy and to find the app files directory.
     */
    private Context mAppContext;

    private PluginUpdateManager() {
        mAppContext = VelvaVioEnvironment.getAppContext();
        // Initializes PluginPackageManager only once, so the install lookups and cache additions
        // made by this class run against an initialized manager.
        if (!PluginPackageManager.getInstance().isInited()) {
            PluginPackageManager.getInstance().init();
        }
    }

    public static PluginUpdateManager getInstance() {
        // The unlocked check skips locking once the instance exists; the second check inside the
        // lock stops two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new PluginUpdateManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Converts each task with its own toOutTask; list order follows HashMap iteration, and the
     * single-entry maps built here give one-element lists.
     */
    private ArrayList<PluginDownloadTaskEntity> toOutTask(HashMap<String, PluginUpdateTask> tasks) {
        ArrayList<PluginDownloadTaskEntity> out = new ArrayList<>();
        for (Map.Entry<String, PluginUpdateTask> entry : tasks.entrySet()) {
            out.add(entry.getValue().toOutTask());
        }
        return out;
    }

    /***
     * 如果有升级,主动对该任务进行升级
     */
    public void checkToUpdateAllDownloadInnerPlugin() {
        // A model is reinstalled only when it is both installed and bundled and the bundled
        // version is strictly greater: bundled 5 over installed 3 reinstalls, while equal versions
        // or an uninstalled model are skipped.
        List<String> out = InnerPluginPackageManager.getInstance().getInnerPluginModes();
        // A null or empty model list means there is nothing to compare.
        if (out == null || out.size() <= 0) {
            return;
        }
        for (String model : out) {
            PluginPackageInfo installPackageInfo = PluginPackageManager.getInstance().getInstallPackageInfo(model);
            if (installPackageInfo != null) {
                PluginPackageInfo innerPackageInfo = InnerPluginPackageManager.getInstance().getInnerPluginPackageInfo(model);
                if (innerPackageInfo == null) {
                    continue;
                }
                if (innerPackageInfo.getVersion() > installPackageInfo.getVersion()) {
                    writeLog("checkToUpdateAllDownloadInnerPlugin innerPackageInfo.getVersion="
                            + innerPackageInfo.getVersion() + "   installPackageInfo.getVersion=" + installPackageInfo.getVersion());
                    // A null callback means these upgrades report no events; each one finishes
                    // before the loop moves on.
                    downloadInnerPluginInternal(model, null);
                }
            }
        }
    }

    /**
     * Installs one model from its bundled package: it reports start, fills task info, copies,
     * unzips, and registers the result. Callbacks are invoked directly on the calling thread, and
     * every failure path reports -663 and returns early.
     */
    private void downloadInnerPluginInternal(String model, PluginDownloadCallback outCallback) {
        PluginPackageInfo innerPackageInfo = InnerPluginPackageManager.getInstance().getInnerPluginPackageInfo(model);
        if (innerPackageInfo == null) {
            writeLog("downloadInnerPluginInternal inner packageInfo is null, model is " + model);
            if (outCallback != null) {
                // Returns before onStart, so on this path the caller sees onFailure with no
                // preceding start event.
                outCallback.onFailure(model, -663);
            }
            return;
        }
        // A single-entry map keyed by model lets toOutTask report the task in the same shape as a
        // multi-task download.
        HashMap<String, PluginUpdateTask> out = new HashMap<>();//包装成一个defaultTask
        PluginUpdateTask defaultTask = new PluginUpdateTask(model);
        out.put(model, defaultTask);
        if (outCallback != null) {//回调out task
            outCallback.onStart(toOutTask(out));
        }
        // Task fields come from the bundled package info; the URL and change log stay empty, and
        // the length is a fixed constant instead of being read from the asset.
        defaultTask.setRnSdkLevel(innerPackageInfo.getMinApiLevel());
        defaultTask.setPluginId(innerPackageInfo.getPluginId());
        defaultTask.setPackageId(innerPackageInfo.getPackageId());
        defaultTask.setPackageType(innerPackageInfo.getPackageType());
        defaultTask.setPackageUrl("");
        defaultTask.setPackageSafeUrl("");
        defaultTask.setPackageLength(1132240L);
        defaultTask.setVersion(innerPackageInfo.getVersion());
        defaultTask.setChangeLog("");
        defaultTask.setIsForce(false);

        if (outCallback != null) {//回调out task
            outCallback.onDownInfoSuccess(toOutTask(out));
        }
        // Builds <files dir>/plugin/downloading/<packageId>.raw; for packageId 42 the archive
        // lands at .../plugin/downloading/42.raw.
        String dstFileName = PluginPackageUtils.getAppFilesDir(mAppContext) + File.separator
                + "plugin"
                + File.separator
                + "downloading"
                + File.separator
                + innerPackageInfo.getPackageId() + ".raw";
        // When the copy fails, the method returns before anything under the install path is
        // touched.
        boolean copyResult = FileUtils.copyAsserts(mAppContext, innerPackageInfo.getPackagePath(), dstFileName);
        if (!copyResult) {
            writeLog("downloadInnerPluginInternal \u5185\u7f6e\u63d2\u4ef6\u538b\u7f29\u6587\u4ef6 \u4ece assert \u76ee\u5f55\u62f7\u8d1d\u5230\u4e0b\u8f7d\u76ee\u5f55\u51fa\u73b0\u9519\u8bef..." + dstFileName);
            if (outCallback != null) {//回调out task
                outCallback.onFailure(model, -663);
            }
            return;
        }
        //解压
        String unzipDistDirPath = PluginPackageManager.getInstance().getPackageInstalledPath(innerPackageInfo.getPluginId(), innerPackageInfo.getPackageId(), innerPackageInfo.getPackageType());
        // The archive is unzipped into a temporary directory first; the install directory is
        // cleared and replaced only after a successful unzip, so files from the previous version
        // cannot mix with the new ones.
        String unzipTempDirPath = unzipDistDirPath + ".tmp";
        // Removes leftovers from an earlier attempt so the unzip starts from an empty directory.
        FileUtils.deleteFile(unzipTempDirPath);
        boolean unzipResult = ZipFileUtils.syncUnzip(dstFileName, unzipTempDirPath);
        // The copied archive is deleted whether or not the unzip succeeded.
        FileUtils.deleteFile(dstFileName);
        if (unzipResult) {
            FileUtils.deleteFile(unzipDistDirPath);
            // The rename result overwrites unzipResult, so a failed rename takes the same failure
            // branch as a failed unzip.
            unzipResult = new File(unzipTempDirPath).renameTo(new File(unzipDistDirPath));
        }
        if (!unzipResult) {
            // Removes the temporary directory on any failure so the next attempt does not start
            // from a partial extraction.
            FileUtils.deleteFile(unzipTempDirPath);
            writeLog("downloadInnerPluginInternal \u5185\u7f6e\u63d2\u4ef6\u8fdb\u884c\u89e3\u538b\u51fa\u73b0\u9519\u8bef..." + unzipDistDirPath);
            if (outCallback != null) {//回调out task
                outCallback.onFailure(model, -663);
            }
            return;
        }
        //增加本地插件到缓存
        PluginPackageInfo addPackageInfo = PluginPackageUtils.createPluginPackageInfo(mAppContext, innerPackageInfo.getPluginId(), innerPackageInfo.getPackageId(), innerPackageInfo.getPackageType(), unzipDistDirPath);
        PluginPackageManager.getInstance().addInstalledPackageInfoInternal(addPackageInfo);
        if (outCallback != null) {//回调out task
            outCallback.onSuccess(model);
        }
    }

    /**
     * mModels must be non-null and non-empty because get(0) is called on it; only the first model
     * is ever used.
     */
    private void downloadPluginInternal(List<String> mModels, PluginDownloadCallback outCallback) {
        // The installed state of this one fixed model and of the first requested model decides
        // the path: when either is missing, the first requested model is installed from the
        // bundled copy; otherwise only bundled packages newer than their installed versions are
        // reinstalled, and the caller's callback is never invoked.
        PluginPackageInfo pluginPackageInfo = PluginPackageManager.getInstance().getInstallPackageInfo("miot.switch.spec");
        if (pluginPackageInfo == null
                || PluginPackageManager.getInstance().getInstallPackageInfo(mModels.get(0)) == null) {//尝试使用内置插件
            downloadInnerPluginInternal(mModels.get(0), outCallback);
        } else {//检查内置插件是否有升级
            // A null callback is passed down this path, so the caller hears nothing back.
            checkToUpdateAllDownloadInnerPlugin();
        }
    }

    /*******************************************OUTER******************************************/

    Handler mUiHandler = new Handler(Looper.getMainLooper());

    /***
     * @param mModels 为model列表
     * @param outCallback 为回调函数 各种成功/失败 进度 的 回调
     */
    public void downloadPlugin(final List<String> mModels, final PluginDownloadCallback outCallback) {
        // Writes this fixed log line on every call, before any work starts.
        VelvaVioLog.writeLogOnAll(LogType.PLUGIN, TAG, "downloadPlugin failed, not init");
        // The anonymous wrapper posts every event to the main looper through mUiHandler. The
        // caller therefore receives events on the UI thread, in the order they were raised, after
        // the synchronous work has queued them.
        downloadPluginInternal(mModels, new PluginDownloadCallback() {
            @Override
            public void onStart(final ArrayList<PluginDownloadTaskEntity> task) {//已经获取了下载最基本的信息
                // A null outCallback is allowed; events are then dropped without posting.
                if (outCallback != null) {
                    // task is captured as final so the posted Runnable can deliver it later on the
                    // main thread.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            outCallback.onStart(task);
                        }
                    });
                }
            }

            @Override
            public void onDownInfoSuccess(final ArrayList<PluginDownloadTaskEntity> task) {//下载列表已经获取
                if (outCallback != null) {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            outCallback.onDownInfoSuccess(task);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final String model, final int errorCode) {//失败
                if (outCallback != null) {
                    // model and errorCode are captured as finals for the posted Runnable, for
                    // example the -663 code raised by every failure above.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            outCallback.onFailure(model, errorCode);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final String model) {//成功
                if (outCallback != null) {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            outCallback.onSuccess(model);
                        }
                    });
                }
            }

            @Override
            public void onProgress(final String model, final float progress) {//单个下载进展
                if (outCallback != null) {
                    // Forwarded like the other events, with progress passed through unchanged.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            outCallback.onProgress(model, progress);
                        }
                    });
                }
            }

            @Override
            public void onCancel(final String model) {//取消

                if (outCallback != null) {
                    // Cancellation is posted the same way, keeping the caller's event order
                    // intact.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            outCallback.onCancel(model);
                        }
                    });
                }
            }

        });
    }

    /**
     * Logs under the PLUGIN type with "PluginManager" and TAG as labels.
     */
    private void writeLog(String log) {
        VelvaVioLog.writeLogOnAll(LogType.PLUGIN, "PluginManager", TAG, log);
    }


}
