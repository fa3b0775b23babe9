/*
 * Persists and looks up the current home id, tying it to the server's machine code so that an id
 * saved under one server is not returned after switching to another. getSavedHomeId first reads
 * the sh_home_id JSON file through getHomeIdNoneSP. When that yields null or empty, it falls back
 * to the home_room_transfer_state preferences and copies any id found there into the file through
 * saveHomeIdNoSP. The file and the preferences use the same key names, homeid and homeid_server.
 */
package com.xiaomi.smarthome.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.smarthome.frame.server_compact.ServerBean;
import com.xiaomi.smarthome.frame.server_compact.ServerCompact;
import com.xiaomi.smarthome.library.file.FileUtil;

import java.io.File;

import org.json.JSONObject;

public class HomeUtils {

    private static final String TAG = "HomeUtils";

    public static final String TRANSFER_STATE = "home_room_transfer_state";

    public static final String SP_KEY_HOME_ID = "homeid";
    public static final String SP_KEY_HOME_SERVER_ID = "homeid_server";

    /**
     * 缓存一个server对应的homeId
     */
    public static String getSavedHomeId(Context c) {
        // A null context returns an empty id before any storage is touched.
        if (c == null) {
            return "";
        }
        try {
            String idNoneSP = getHomeIdNoneSP(c);
            // Both null (no usable file) and an empty string (file bound to another server) fall
            // through to the preferences lookup.
            if (!TextUtils.isEmpty(idNoneSP)) {
                return idNoneSP;
            }

            SharedPreferences sp = c.getSharedPreferences(TRANSFER_STATE, Context.MODE_PRIVATE);
            String serverId = sp.getString(SP_KEY_HOME_SERVER_ID, "");
            ServerBean serverBean = ServerCompact.getCurrentServer(c);
            // server 切换后不返回旧 server 的 homeId
            if (!TextUtils.isEmpty(serverId)) {
                // When no current server is known, the stored binding is not checked and the saved
                // id is still returned.
                if (serverBean != null && !TextUtils.equals(serverBean.machineCode, serverId)) {
                    return "";
                }
            } else if (serverBean != null) {
                // The first lookup with no stored binding records the current machine code, so
                // later server switches are detected.
                sp.edit().putString(SP_KEY_HOME_SERVER_ID, serverBean.machineCode).apply();
            }

            String string = sp.getString(SP_KEY_HOME_ID, "");
            if (!TextUtils.isEmpty(string)) {
                // For example, with an empty stored server and current machine code X, the file
                // gets X. If both are absent it gets an empty server id, which getHomeIdNoneSP
                // treats as unusable, so the preferences stay the source.
                saveHomeIdNoSP(c, TextUtils.isEmpty(serverId) && serverBean != null ? serverBean.machineCode : serverId, string);
            }
            return string;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during the lookup yields an empty id.
            return "";
        }
    }

    /**
     * 把 serverId 和 homeId 写入 sh_home_id 文件
     */
    public static void saveHomeIdNoSP(Context c, String serverId, String idNoneSP) {
        // Replaces the whole file on each call; any failure, including a null context, is printed
        // and ignored.
        JSONObject json = new JSONObject();
        try {
            json.put(SP_KEY_HOME_SERVER_ID, serverId);
            json.put(SP_KEY_HOME_ID, idNoneSP);
            FileUtil.writeDataToFile(json.toString(), c.getFilesDir() + File.separator + "sh_home_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从 sh_home_id 文件读取当前 server 对应的 homeId
     */
    private static String getHomeIdNoneSP(Context c) {
        try {
            String path = c.getFilesDir() + File.separator + "sh_home_id";
            String s = FileUtil.readStringFromFile(path);
            if (TextUtils.isEmpty(s)) {
                return null;
            }
            JSONObject json = new JSONObject(s);
            String serverId = json.optString(SP_KEY_HOME_SERVER_ID);
            ServerBean serverBean = ServerCompact.getCurrentServer(c);
            if (!TextUtils.isEmpty(serverId)) {
                if (serverBean != null && !TextUtils.equals(serverBean.machineCode, serverId)) {
                    return "";
                }
            } else {
                // A file without a server id returns null instead of an id that has no server
                // binding.
                return null;
            }
            // optString returns an empty string if the homeid key is absent.
            return json.optString(SP_KEY_HOME_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
