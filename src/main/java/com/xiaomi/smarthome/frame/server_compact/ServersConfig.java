/*
 * Finds the server configuration JSON for a locale, trying bundled assets first and a file in the
 * app cache second. The first lookup is server_config/<locale>.json in assets. The second is
 * server_config/<language>.json, with legacy language codes mapped. The last is the cache file
 * that set writes. existsLocaledServer runs only the two asset lookups, so it can return false
 * while get still finds a cached file.
 */
package com.xiaomi.smarthome.frame.server_compact;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.server.internal.util.LocaleUtil;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.library.file.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Locale;

public class ServersConfig {

    private static final String TAG = "ServersConfig";
    private static final String SERVER_CONFIG = "server_config";

    public static boolean existsLocaledServer(Context context, Locale locale) {
        if (!TextUtils.isEmpty(FileUtil.loadJSONFromAsset(context,
                SERVER_CONFIG + File.separator + LocaleUtil.getString(locale).toLowerCase() + ".json"))) {
            return true;
        }

        if (!TextUtils.isEmpty(FileUtil.loadJSONFromAsset(context,
                SERVER_CONFIG + File.separator + getRealLanguage(locale.getLanguage().toLowerCase()) + ".json"))) {
            return true;
        }

        return false;
    }

    public static String get(Context context, Locale locale) {
        //先从assets读取
        String config = FileUtil.loadJSONFromAsset(context,
                SERVER_CONFIG + File.separator + LocaleUtil.getString(locale).toLowerCase() + ".json");
        if (!TextUtils.isEmpty(config)) {
            return config;
        }
        // The second try drops the country part; for example, a locale reporting language iw looks
        // for he.json.
        config = FileUtil.loadJSONFromAsset(context,
                SERVER_CONFIG + File.separator + getRealLanguage(locale.getLanguage().toLowerCase()) + ".json");
        if (!TextUtils.isEmpty(config)) {
            return config;
        }

        //如果在assets里搜索不到语言，直接使用country来搜索config
        return FileUtil.readTxtFromFile(getFilePath(context, LocaleUtil.getString(locale).toLowerCase()));
    }

    /**
     * Locale.getLanguage() can report the legacy ISO 639 codes iw, ji and in. These are mapped to
     * he, yi and id so they match asset names, and any other value is returned unchanged.
     */
    private static String getRealLanguage(String language) {
        if (TextUtils.equals("iw", language)) {
            language = "he";
        } else if (TextUtils.equals("ji", language)) {
            language = "yi";
        } else if (TextUtils.equals("in", language)) {
            language = "id";
        }
        return language;
    }

    /**
     * Writes config as the cache file for the country and returns true only if the write and the
     * close both succeed. An existing file is first renamed to a .bak sibling, which is only
     * marked for deletion when the VM exits. On any exception, including a null config, it tries
     * to move the backup back into place and returns false.
     */
    public static boolean set(Context context, String country, String config) {
        File file = null;
        File fileTmp = null;
        try {
            file = new File(getFilePath(context, country));
            if (file.exists()) {
                fileTmp = new File(getFilePath(context, country) + ".bak");
                file.renameTo(fileTmp);
            } else {
                FileUtil.createFileIfNotExists(getFilePath(context, country));
            }
            OutputStreamWriter ow = null;
            try {
                // After the rename, the File object still names the original path, so this creates
                // a new file there rather than writing into the backup.
                ow = new OutputStreamWriter(new FileOutputStream(file));
                ow.write(config, 0, config.length());
                if (fileTmp != null) {
                    fileTmp.deleteOnExit();
                }
            } finally {
                if (ow != null) {
                    ow.close();
                }
            }
            return true;
        } catch (Exception e) {
            if (VelvaVioEnvironment.isDebugBuildType()) {
                e.printStackTrace();
            }
            try {
                if (file != null) {
                    file.deleteOnExit();
                }
                if (fileTmp != null && file != null) {
                    fileTmp.renameTo(file);
                }
            } catch (Exception e1) {
                if (VelvaVioEnvironment.isDebugBuildType()) {
                    e1.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * The path is <cache dir>/server_config/<country in lowercase>, with no extension, unlike the
     * asset names.
     */
    private static String getFilePath(Context context, String country) {
        return context.getCacheDir().getPath() + File.separator + SERVER_CONFIG + File.separator + country.toLowerCase();
    }

}
