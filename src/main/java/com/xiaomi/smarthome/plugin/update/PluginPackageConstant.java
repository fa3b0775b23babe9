/*
 * Gathers shared constants for plugin packages and the React Native SDK: directory and file names,
 * hash and signature algorithm names, message codes, broadcast action strings and SDK state codes,
 * plus a comparator and two ID checks.
 */
package com.xiaomi.smarthome.plugin.update;

import com.xiaomi.smarthome.newui.utils.NumberUtils;

import java.io.File;
import java.util.Comparator;

public class PluginPackageConstant {
    public static final int MSG_ON_SERVER_CHANGED = 4;
    public static final String RN_PROJECT_JSON = "project.json";
    public static final String RN_INSTALL_DIR_KEY = "install";
    public static final String RN_DOWNLOAD_DIR_KEY = "download";
    public static final String RN_SDK_DIR_KEY = "rnsdk";
    public static final String RN_CERT_FLAG = "-----BEGIN ";
    public static final String RN_SDK_TIMESTAMP_PREFIX = "#";
    public static final String RN_SDK_TIMESTAMP_FORBIDDEN = "!";
    public static final String KEY_RNSDK_PATH = "path";
    public static final String KEY_RNSDK_TIMESTAMP = "timestamp";
    public static final String KEY_RNSDK_API_LEVEL = "sdk_api_level";
    public static final String KEY_RN_SDK_MAX_API_LEVEL = "max_rn_sdk";
    public static final String KEY_RN_SDK_IS_FORBIDDEN = "rn_sdk_is_forbidden";
    /**
     * Standard Java security algorithm names, usable with MessageDigest and Signature lookups.
     */
    public static final String RN_BUNDLE_HASH_ALGORITHM = "SHA-256";
    public static final String RN_BUNDLE_SIGNATURE_ALGORITHM = "SHA256withECDSA";
    /**
     * With the separator '/', this is "/plugin/rnsdk", and the config suffix below becomes
     * "/plugin/rnsdk_config".
     */
    public static final String RN_SDK_INSTALL_PATH_SUFFIX = File.separator + "plugin" + File.separator + PluginPackageConstant.RN_SDK_DIR_KEY;
    public static final String RN_SDK_CONFIG_FILE_PATH_SUFFIX = RN_SDK_INSTALL_PATH_SUFFIX + "_config";
    public static final int RN_SIGNATURE_LEN_MIN = 1024;
    public static final String RN_CONF_A = "conf.json";
    public static final String RN_DIR_A = "android";
    /**
     * The B names are the A names with a leading underscore.
     */
    public static final String RN_CONF_B = "_conf.json";
    public static final String RN_DIR_B = "_android";
    public static final String ACTION_DOWNRNSDK = "downrnsdk_action";
    public static final String ACTION_RN_PLUGIN_SWITCH_CHANGED = "rn_plugin_darkmode_switch_changed";
    // 2分钟
    public static final long CHECK_ALL_PLUGIN_DELAY = 120 * 1000;
    public static final String ACTION_DEVICE_DELETED = "device_was_deleted";

    // 按字符串中的数字部分从小到大排序
    public static final Comparator<? super String> COM_S2B = (o1, o2) -> NumberUtils.valueOf(o1.replaceAll("\\D+", ""), 0) - NumberUtils.valueOf(o2.replaceAll("\\D+", ""), 0);

    public static final String PLUGIN_RECORD_LIST_PREF = "plugin_record_list.parcel2";

    public static final String PLUGIN_TYPE_MPK = "mpk";
    public static final String PLUGIN_TYPE_RN = "rn";
    public static final String PLUGIN_TYPE_APK = "apk";
    public static final String PLUGIN_TYPE_H5 = "h5";

    public static final String PLUGIN_TYPE_RN_SDK = "rnsdk";

    /**
     * Message codes are not contiguous: 18 and 24 to 27 here, 4 above.
     */
    public static final int MSG_DOWNLOAD_DEBUG_PLUGIN = 18;
    public static final int MSG_PROCESS_RN_SDK = 24;// 处理RN-SDK
    public static final int MSG_PROCESS_AFTER_RN_INSTALLED = 25;// RN插件安装完后，处理业务逻辑。
    public static final int MSG_DELETE_PLUGIN = 26;//删除插件
    public static final int MSG_DELETE_OLD_PLUGIN = 27;//删除旧插件

    /**
     * SDK states 0 to 7 are consecutive, and RN_SDK_FORBIDDEN is 10, separate from them.
     */
    public static final int RN_SDK_UNKNOWN = 0;
    public static final int RN_SDK_FAILURE = 1;
    public static final int RN_SDK_UPDATING = 2;
    public static final int RN_SDK_UPDATED = 3;
    public static final int RN_SDK_DOWNLOADING = 4;
    public static final int RN_SDK_DOWNLOADED = 5;
    public static final int RN_SDK_INSTALLING = 6;
    public static final int RN_SDK_INSTALLED = 7;
    public static final int RN_SDK_FORBIDDEN = 10;

    /**
     * Both ID checks share the 1000000 threshold: 999999, zero and negatives give false, 1000000
     * gives true.
     */
    public static final boolean IS_VALID_RN_PLUGIN_ID(long resourceVersionID) {
        return resourceVersionID >= 1000000;
    }
    public static final boolean IS_VALID_RN_PACKAGE_ID(long resourceVersionID) {
        return resourceVersionID >= 1000000;
    }
}
