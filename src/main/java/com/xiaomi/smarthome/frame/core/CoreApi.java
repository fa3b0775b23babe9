/*
 * Serves as a single shared entry point that passes account, locale, server, plugin-support and
 * network requests on to the static SmartHomeClient accessors. The one instance is built lazily by
 * getInstance, and building it installs the VelvaVioLog adapter. Network results come back through
 * AsyncCallback objects supplied by the caller. Readiness checks report back at once, on the
 * caller's thread.
 */
package com.xiaomi.smarthome.frame.core;

import android.content.Context;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.core.entity.plugin.PluginDownloadTask;
import com.xiaomi.smarthome.core.entity.plugin.PluginError;
import com.xiaomi.smarthome.core.entity.plugin.PluginRecord;
import com.xiaomi.smarthome.core.entity.statistic.StatType;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.AsyncHandle;
import com.xiaomi.smarthome.frame.JsonParser;
import com.xiaomi.smarthome.frame.server_compact.ServerBean;
import com.xiaomi.smarthome.library.log.VelvaVioLog;
import com.xiaomi.smarthome.library.log.VelvaVioLogAdapter;

import java.util.Locale;

import org.json.JSONObject;

public class CoreApi {
    /**
     * Stays null until the first getInstance call, and is then reused for the life of the process.
     */
    private static CoreApi sInstance;
    /**
     * Lock used only while the instance is first being created, so later reads never synchronize.
     */
    private static Object sLock = new Object();

    /**
     * The constructor installs the VelvaVioLog adapter, so it is set once, the first time getInstance
     * creates the instance.
     */
    private CoreApi() {
        // Only isDebugBuildType depends on runtime state; each other flag method returns a
        // constant false.
        VelvaVioLog.setAdapter(new VelvaVioLogAdapter() {
            @Override
            public void flushLog() {
            }

            @Override
            public boolean isSdkBuildType() {
                return false;
            }

            @Override
            public boolean isGreyDeveloperOpen() {
                return false;
            }

            @Override
            public boolean isGreyPublish() {
                return false;
            }

            @Override
            public boolean isDebugBuildType() {
                // Read on every call rather than once, so a later change to the log switch takes
                // effect without reinstalling the adapter.
                return SmartHomeClient.isLogEnabled();
            }

            @Override
            public boolean isDevChannel() {
                return false;
            }

            @Override
            public void writeLog(int level, String tag, String msg, String extInfo) {

            }
        });
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check makes sure
     * that threads racing on the first call still create only one instance, so the adapter is
     * installed only once.
     */
    public static CoreApi getInstance() {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new CoreApi();
                }
            }
        }
        return sInstance;
    }

    public String getMiId() {
        return SmartHomeClient.getAccountClient().getMiId();
    }

    public Locale getGlobalSettingLocale() {
        return SmartHomeClient.getCurrentLocale();
    }

    public ServerBean getGlobalSettingServer() {
        return SmartHomeClient.getCurrentServer();
    }

    public boolean isInternationalServer() {
        return false;
    }

    public void updatePluginConfig(boolean needHandleInstalledPlugin,
                                   UpdateConfigCallback callback) {
    }

    public void cancelPluginDownload(String model, PluginDownloadTask task, CancelPluginDownloadCallback callback) {
    }

    public PluginRecord getPluginRecord(String model) {
        return null;
    }

    /**
     * The answer comes from the plugin configuration's list of supported models.
     */
    public boolean isPluginDevice(String model) {
        return SmartHomeClient.getPluginConfig().isSupportModel(model);
    }

    public boolean isMiLoggedIn() {
        return SmartHomeClient.getAccountClient().isLoggedIn();
    }

    public void addSmartHomeStatRecord(StatType type, String modId, String imei, String iid, boolean realTime) {

    }

    public void rpcAsync(String method, String path, String paramJson,
                         AsyncCallback<JSONObject, com.xiaomi.smarthome.frame.Error> callback) {
        // The two fixed boolean arguments are the same on every call, so callers of this method
        // cannot change them.
        SmartHomeClient.getNetworkClient().rpcAsync(method, path, paramJson, true, callback, false);
    }

    /**
     * A non-null callback is called synchronously, before this method returns; a null callback is
     * ignored.
     */
    public void isCoreReady(Context context, IsCoreReadyCallback callback) {
        if (callback != null) {
            callback.onCoreReady();
        }
    }

    /**
     * The parser and callback share the type R, so whatever the parser produces is what the
     * callback receives. The returned handle comes straight from the network client.
     */
    public <R> AsyncHandle sendSmartHomeRequest(Context context, NetRequest request,
                                                JsonParser<R> parser, Crypto crypto,
                                                AsyncCallback<R, com.xiaomi.smarthome.frame.Error> callback) {
        return SmartHomeClient.getNetworkClient()
                .sendSmartHomeRequest(context, request, parser, crypto, callback);
    }

    public interface UpdateConfigCallback {

        public void onSuccess(boolean isSimulatedError, boolean needForceUpdate);

        public void onFailure(PluginError error);
    }

    public interface IsCoreReadyCallback {
        public void onCoreReady();
    }

    public interface CancelPluginDownloadCallback {
        public void onSuccess();

        public void onFailure(PluginError error);
    }
}
