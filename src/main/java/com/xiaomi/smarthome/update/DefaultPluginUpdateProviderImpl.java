/*
 * Fallback IPluginUpdateProvider that does nothing: every query answers null, false or 0, and
 * every action or report method returns at once. With it, no model counts as whitelisted, every
 * package reports load status 0, and the mid, setting server, channel id and developer info all
 * come back null, so callers must handle null. The callbacks handed to loadExternal, downExternal
 * and downloadRnExtModules are never invoked.
 */
package com.xiaomi.smarthome.update;

import android.app.NotificationManager;
import android.content.Context;

import com.xiaomi.smarthome.core.entity.externalload.LoadInfo;
import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.core.server.internal.plugin.util.Callback;
import com.xiaomi.smarthome.frame.server_compact.ServerBean;

import java.util.Map;

public class DefaultPluginUpdateProviderImpl implements IPluginUpdateProvider {

    @Override
    public String getMid() {
        return null;
    }

    @Override
    public ServerBean getGlobalSettingServer() {
        return null;
    }

    @Override
    public String getPluginChannelId(NotificationManager notificationManager, Context context) {
        return null;
    }

    @Override
    public boolean isWhiteListContained(String model) {
        return false;
    }

    @Override
    public void getXmPluginPackage(PluginPackageInfo pluginPackageInfo) {

    }

    @Override
    public String getDeveloperInfo(long id) {
        return null;
    }

    @Override
    public void addInnerPackage() {

    }

    @Override
    public int getLoadInfoStatus(String pkgName) {
        return 0;
    }

    /**
     * The callback is dropped uncalled, so neither success nor failure reaches the caller.
     */
    @Override
    public void loadExternal(String pkgName, Callback<LoadInfo, Integer> callback) {

    }

    @Override
    public void downExternal(String pkgName, Callback<LoadInfo, Integer> callback) {

    }

    /**
     * Report and stat methods send nothing, so the results passed here are lost.
     */
    @Override
    public void reportRnPluginInstallRes(String pluginId, String version, int statusCode) {

    }

    @Override
    public void reportRnInstallDetailRes(String pluginId, String version, int statusCode) {

    }

    @Override
    public void addStatRecord(String name, String value) {

    }

    @Override
    public void reportDownloadRes(String type, String url, String pluginId, int statusCode, long downloadTime) {

    }

    @Override
    public void reportRnData(String event, Map<Object, Object> map) {

    }

    /**
     * No copy is made, so target gets no files from source.
     */
    @Override
    public void startCopySoTask(String source, String target) {

    }

    @Override
    public void downloadRnExtModules(Callback<Integer, Integer> callback) {

    }

    @Override
    public void reportRealDownloadRes(String pluginId, String url, String mode, String device, String md5, int error) {

    }

    @Override
    public void reportRNDownloadErr(String pluginId, String url, Map<String, Object> map) {

    }
}
