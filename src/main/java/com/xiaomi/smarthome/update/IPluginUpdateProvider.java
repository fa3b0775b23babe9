/*
 * Host-side services that the plugin update code calls through. They cover identity and server
 * lookup, the notification channel, model whitelisting and package setup. They also cover loading
 * and downloading external modules, and reporting hooks for install, download and copy results.
 * Results arrive either as return values or through the Callback arguments.
 * DefaultPluginUpdateProviderImpl implements every method as a no-op.
 */
package com.xiaomi.smarthome.update;

import android.app.NotificationManager;
import android.content.Context;

import com.xiaomi.smarthome.core.entity.externalload.LoadInfo;
import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.core.server.internal.plugin.util.Callback;
import com.xiaomi.smarthome.frame.server_compact.ServerBean;

import java.util.Map;

public interface IPluginUpdateProvider {

    String getMid();

    ServerBean getGlobalSettingServer();

    String getPluginChannelId(NotificationManager notificationManager, Context context);

    boolean isWhiteListContained(String model);

    void getXmPluginPackage(PluginPackageInfo pluginPackageInfo);

    String getDeveloperInfo(long statPluginId);

    public void addInnerPackage();

    /**
     * Returns an int status per package name; the default implementation answers 0 for every
     * package.
     */
    int getLoadInfoStatus(String pkgName);

    void loadExternal(String pkgName, Callback<LoadInfo, Integer> callback);

    void downExternal(String pkgName, Callback<LoadInfo, Integer> callback);

    // 模块安装
    void reportRnPluginInstallRes(String method, String pluginId, int statusCode);

    void reportRnInstallDetailRes(String method, String pluginId, int statusCode);

    // 添加记录
    void addStatRecord(String prefix, String pluginId);

    // 下载上报
    void reportDownloadRes(String type, String url, String pluginId, int statusCode, long downloadTime);

    void reportRnData(String event, Map<Object, Object> map);

    // 拷贝SO文件到cpu对应的文件下
    void startCopySoTask(String filePath, String soPath);

    void downloadRnExtModules(Callback<Integer, Integer> callback);

    void reportRealDownloadRes(String pluginId, String downloadUrl, String md5, String startTime, String endTime, int error);

    void reportRNDownloadErr(String pluginId, String version, Map<String, Object> map);
}
