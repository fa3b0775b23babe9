/*
 * Saves and restores the user's chosen server as a JSON-encoded ServerBean, and migrates older
 * stored forms. Reads go first to the "server_json" key of an MMKV store. If that key is empty,
 * reads fall back to legacy SharedPreferences keys, which may hold JSON or a bare old country
 * code; an old code is turned into a server through a fixed table. A server whose country is in
 * the banned table is swapped for a fixed replacement. Writes only happen in the main process and
 * go to both stores, so a value migrated there is found directly on the next read.
 */
package com.xiaomi.smarthome.core.server.internal.globaldynamicsetting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.tencent.mmkv.MMKV;
import com.xiaomi.smarthome.frame.process.ProcessUtil;
import com.xiaomi.smarthome.frame.server_compact.ServerBean;
import com.xiaomi.smarthome.frame.server_compact.ServerConstants;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.library.log.LogType;
import com.xiaomi.smarthome.library.log.VelvaVioLog;

import java.util.Map;

import android.util.ArrayMap;

import org.json.JSONObject;

public class ServerChooseCacheManager {
    private static final String TAG = "ServerDataManager";
    private static volatile ServerChooseCacheManager sInstance = null;

    /**
     * Maps old stored codes to a (country code, machine code) pair for
     * ServerBean.fromCountryAndMachineCode, e.g. "tw" becomes country "TW" on machine "sg"; note
     * that "us" maps to SG while "us_true" maps to US.
     */
    private final Map<String, Pair<String, String>> sOldCountryCodeToNewMap = new ArrayMap<>();
    /**
     * Keyed by ServerBean.countryCode; a saved server from one of these countries is replaced on
     * read, e.g. a saved "CU" server comes back as ServerConstants.US_SERVER().
     */
    private final Map<String, ServerBean> sFilterBannedServer;
    /**
     * Reverse table used only by getCompatOldCountryCode; "US" maps back to "us_true", not "us",
     * matching the forward table.
     */
    private final Map<String, String> sNewCountryCodeToOldCodeMap;
    private volatile SharedPreferences _editor;

    /**
     * Lazily opens the store with double-checked locking on the class object, the same lock
     * getInstance uses. The context is only used when MMKV creation throws; the fallback then
     * stores "server_json" in the same preferences file as the legacy keys. Whichever store the
     * first call gets is kept for the life of the instance.
     */
    private SharedPreferences getEditor(Context context) {
        if (_editor == null) {
            synchronized (ServerChooseCacheManager.class) {
                if (_editor == null) {
                    try {
                        _editor = MMKV.mmkvWithID("globaldynamicsetting", 2);
                    } catch (Exception e) {
                        VelvaVioLog.writeLogOnGrey(LogType.LOG_INTERNAL, TAG, Log.getStackTraceString(e));
                        //兜底方案，创建SharedPreferences实例
                        _editor = context.getSharedPreferences("com.xiaomi.smarthome.globaldynamicsetting", 0);
                    }
                }
            }
        }
        return _editor;
    }

    /**
     * Double-checked locking; sInstance is volatile so other threads see a fully built instance
     * with its tables filled.
     */
    public static ServerChooseCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (ServerChooseCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new ServerChooseCacheManager();
                }
            }
        }

        return sInstance;
    }

    private ServerChooseCacheManager() {
        sOldCountryCodeToNewMap.put("in", Pair.create("SG", "sg"));
        sOldCountryCodeToNewMap.put("us", Pair.create("SG", "sg"));
        sOldCountryCodeToNewMap.put("de", Pair.create("DE", "de"));
        sOldCountryCodeToNewMap.put("tr", Pair.create("SG", "sg"));
        sOldCountryCodeToNewMap.put("cn", Pair.create("CN", "cn"));
        sOldCountryCodeToNewMap.put("tw", Pair.create("TW", "sg"));
        sOldCountryCodeToNewMap.put("hk", Pair.create("HK", "sg"));
        sOldCountryCodeToNewMap.put("sg", Pair.create("SG", "sg"));
        sOldCountryCodeToNewMap.put("i2", Pair.create("IN", "i2"));
        sOldCountryCodeToNewMap.put("us_true", Pair.create("US", "us"));
        sOldCountryCodeToNewMap.put("kr", Pair.create("KR", "sg"));
        sOldCountryCodeToNewMap.put("ru", Pair.create("RU", "ru"));
        sOldCountryCodeToNewMap.put("st", Pair.create("st", "st"));
        sFilterBannedServer = new ArrayMap<>();
        sFilterBannedServer.put("IR", ServerConstants.SG_SERVER());
        sFilterBannedServer.put("CU", ServerConstants.US_SERVER());
        sFilterBannedServer.put("KP", ServerConstants.SG_SERVER());
        sFilterBannedServer.put("SY", ServerConstants.SG_SERVER());
        sFilterBannedServer.put("SD", ServerConstants.SG_SERVER());
        sFilterBannedServer.put("VE", ServerConstants.US_SERVER());

        sNewCountryCodeToOldCodeMap = new ArrayMap<>();
        sNewCountryCodeToOldCodeMap.put("CN", "cn");
        sNewCountryCodeToOldCodeMap.put("TW", "tw");
        sNewCountryCodeToOldCodeMap.put("HK", "hk");
        sNewCountryCodeToOldCodeMap.put("SG", "sg");
        sNewCountryCodeToOldCodeMap.put("IN", "i2");
        sNewCountryCodeToOldCodeMap.put("US", "us_true");
        sNewCountryCodeToOldCodeMap.put("DE", "de");
        sNewCountryCodeToOldCodeMap.put("KR", "kr");
        sNewCountryCodeToOldCodeMap.put("RU", "ru");
        sNewCountryCodeToOldCodeMap.put("st", "st");
    }

    /**
     * Prefers "server_new" over the older "server" key and returns null when both are empty. The
     * string is parsed as JSON first; if that or anything after it throws, the same string is
     * retried as an old code. Returns null when neither path succeeds.
     */
    @Deprecated
    private ServerBean parseCurrentServerFromSpfs(Context context) {
        SharedPreferences sp = context.getSharedPreferences("com.xiaomi.smarthome.globaldynamicsetting", Context.MODE_PRIVATE);

        String countryCodeServerChosen = sp.getString("server_new",""); //新的字段

        if (TextUtils.isEmpty(countryCodeServerChosen)) {
            countryCodeServerChosen = sp.getString("server",""); //旧的
        }

        if (TextUtils.isEmpty(countryCodeServerChosen)) {
            return null;
        }

        try {
            JSONObject serverJson = new JSONObject(countryCodeServerChosen);
            ServerBean currentServer = ServerBean.formJson(serverJson);

            VelvaVioLog.onlyLogcat(TAG, "parseCurrentServerFromSpfs: new " + currentServer.dump());

            //check and replace banned server
            final ServerBean replace = sFilterBannedServer.get(currentServer.countryCode);
            // A banned country's replacement is persisted in the main process, so the next read
            // gets the replacement directly. A clone is returned rather than the table's own
            // object.
            if (replace != null) {
                if (VelvaVioEnvironment.isDebugBuildType()) {
                    VelvaVioLog.onlyLogcat(TAG, "parseCurrentServerFromSpfs: map banned server: " + currentServer.dump() + " ;to: " + replace.dump());
                }
                if (invokedFromMain(context)) {
                    saveServer(context, replace);
                }
                return (ServerBean) replace.clone();
            }

            //正常返回
            return currentServer;
        } catch (Exception ignore) {

        }

        //尝试是老的字段
        try {
            // An unknown code yields a null pair, so reading newCodes.first throws; the catch
            // below absorbs it and the method ends up returning null. Example: stored "i2" gives
            // ("IN", "i2").
            final Pair<String, String> newCodes = sOldCountryCodeToNewMap.get(countryCodeServerChosen);
            final ServerBean oldServer = ServerBean.fromCountryAndMachineCode(newCodes.first, newCodes.second);

            if (invokedFromMain(context)) {
                saveServer(context, oldServer);
            }

            if (VelvaVioEnvironment.isDebugBuildType()) {
                VelvaVioLog.onlyLogcat(TAG, String.format("原来服务器是： %s,静默迁移到： %s", countryCodeServerChosen, oldServer.countryCode));
                VelvaVioLog.onlyLogcat(TAG, "parseCurrentServerFromSpfs: old " + oldServer.dump());
            }

            return oldServer;
        } catch (Exception e) {
            if (VelvaVioEnvironment.isDebugBuildType()) {
                e.printStackTrace();
            }
        }

        VelvaVioLog.onlyLogcat(TAG, "parseCurrentServerFromSpfs: null");

        return null;
    }

    /**
     * An empty or missing "server_json" triggers migration from the legacy keys. Unparsable JSON
     * also falls back to the legacy keys, but that path skips the extra save done in the empty
     * case.
     */
    public ServerBean parseCurrentServerFromMMKV(Context context) {
        final String serverJsonStr = getEditor(context).getString("server_json", null);

        VelvaVioLog.onlyLogcat(TAG, "parseCurrentServerFromMMKV: new " + serverJsonStr);

        try {
            if (TextUtils.isEmpty(serverJsonStr)) {
                final ServerBean currentServerFromSpfs = parseCurrentServerFromSpfs(context);
                if (invokedFromMain(context)) {
                    // The legacy parse may already have saved. This call also runs when it
                    // returned null, writing "" to both stores, so later reads keep retrying the
                    // legacy "server" key.
                    saveServer(context, currentServerFromSpfs);
                }
                return currentServerFromSpfs;
            }

            ServerBean currentServer = ServerBean.formJson(new JSONObject(serverJsonStr));
            VelvaVioLog.onlyLogcat(TAG, "parseCurrentServerFromMMKV: new server: " + currentServer);
            return currentServer;
        } catch (Exception e) {
            return parseCurrentServerFromSpfs(context);
        }
    }

    /**
     * Does nothing outside the main process; a null server is stored as "". The MMKV write uses
     * apply() and the legacy "server_new" write uses commit(), which blocks the caller. Failures
     * are swallowed and printed only in debug builds.
     */
    @SuppressLint("ApplySharedPref")
    public void saveServer(Context context, ServerBean serverDescResponse) {
        if (!invokedFromMain(context)) {
            return;
        }

        try {
            final String json = serverDescResponse == null ? "" : serverDescResponse.toJson();
            getEditor(context).edit().putString("server_json", json)
                    .apply();

            //兼容老版本
            SharedPreferences sp = context.getSharedPreferences("com.xiaomi.smarthome.globaldynamicsetting", Context.MODE_PRIVATE);
            sp.edit().putString("server_new", json)
                    .commit();

            VelvaVioLog.onlyLogcat(TAG, "saveServer: " + (serverDescResponse != null ? serverDescResponse.dump() : null));
        } catch (Exception e) {
            if (VelvaVioEnvironment.isDebugBuildType()) {
                e.printStackTrace();
            }
        }
    }

    private boolean invokedFromMain(Context context) {
        return ProcessUtil.isMainProcess(context);
    }

    /**
     * Returns "" for a null server. Otherwise it returns the table value, which is null for
     * countries not in the table, e.g. "IR".
     */
    public String getCompatOldCountryCode(ServerBean currentServer) {
        if (currentServer == null) {
            return "";
        }
        return sNewCountryCodeToOldCodeMap.get(currentServer.countryCode);
    }
}
