/*
 * Builds plugin package metadata from an unpacked package on disk, with thin pass-throughs to the
 * helpers that give the files directory and a package's real path. createPluginPackageInfo reads
 * package.json under that real path and fills a PluginPackageInfo from it, together with the ids,
 * type and path that the caller supplies.
 */
package com.lanvirel.packagemanager.plugin.server.util;

import android.content.Context;

import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;
import com.xiaomi.smarthome.framework.plugin.FileUtils;
import com.xiaomi.smarthome.framework.plugin.rn.utils.PluginUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class PluginPackageUtils {

    public static String getAppFilesDir(Context context) {
        return FileUtils.getAppFilesDir(context);
    }

    public static String getRnPackageRealPath(String packageRootPath) {
        return PluginUtils.getRnPackageRealPath(packageRootPath);
    }

    /**
     * Reads package.json of the package's real directory; null when it is missing or not JSON.
     */
    public static PluginPackageInfo createPluginPackageInfo(Context context, long pluginId, long packageId,
                                                           String packageType, String packagePath) {
        // package.json is looked up under the real path derived from packagePath, while the stored
        // path and the modification time use packagePath itself.
        File packageJson = new File(getRnPackageRealPath(packagePath), "package.json");
        if (!packageJson.isFile()) {
            return null;
        }
        try {
            // The whole file is read as UTF-8; a read failure or invalid JSON lands in the catch
            // below.
            JSONObject json = new JSONObject(new String(Files.readAllBytes(packageJson.toPath()), StandardCharsets.UTF_8));
            List<String> models = new ArrayList<>();
            JSONArray array = json.optJSONArray("models");
            // A missing models key, or one that is not an array, leaves the model list empty.
            for (int i = 0; array != null && i < array.length(); i++) {
                models.add(array.optString(i));
            }
            PluginPackageInfo info = new PluginPackageInfo();
            info.setPluginId(pluginId);
            info.setPackageId(packageId);
            info.setPackageType(packageType);
            info.setPackagePath(packagePath);
            info.setPlatform("android");
            info.setPackageName(json.optString("name"));
            // A missing or non-numeric version_code or min_api_level becomes 0.
            info.setVersion(json.optInt("version_code"));
            info.setMinApiLevel(json.optInt("min_api_level"));
            info.setModelList(models);
            // File.lastModified gives 0 when packagePath does not exist.
            info.setLastModifiedTime(new File(packagePath).lastModified());
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
