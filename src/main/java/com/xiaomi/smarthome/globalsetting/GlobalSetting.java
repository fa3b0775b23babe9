/*
 * Holds application-wide settings as public static fields on a class with no methods, so any code
 * can read or overwrite them without synchronization. Fields without an initializer start at Java
 * defaults (false, 0 or null) and keep the last value assigned for the life of the process.
 */
package com.xiaomi.smarthome.globalsetting;

public class GlobalSetting {

    /**
     * Has no initializer, so it reads null until something assigns it.
     */
    public static String lastLoad;
    public static final String MI_APP_ID = "YOUR_MI_APP_ID";
    public static final String MI_APP_KEY = "YOUR_MI_APP_KEY";

    /**
     * DEBUG Buildtype
     */
    public static boolean IS_DEBUG_BUILD_TYPE;
    public static boolean IS_RELEASE_BUILD_TYPE;
    public static boolean IS_SDK_BUILD_TYPE;
    public static boolean IS_PUBLISH_TYPE_DEV;

    // 是否关闭日志
    public static boolean sDisableLog = false;


    public static String FLAVOR;

    public static int PACKAGE_CPU_ARC_TYPE;

    public static boolean DEBUG;

    public static boolean sUserTestURL = false;

    public static boolean IS_MIUI_CHANNEL;

    public static boolean IS_MIUI_LITE_VERSION;
    public static boolean IS_MIUI_GO_VERSION;

    public static boolean IS_GooglePlay_CHANNEL;

    public static boolean IS_MI_APP_STORE_CHANNEL;

    public static boolean IS_DEV_CHANNEL;

    public static boolean IS_IN_GREY_PUBLISH;

    public static boolean IS_DETOX_BUILD_TYPE;

    public static boolean DYNAMICFEATURE = false;

    public static String CHANNEL;
    /**
     * package 名称与版本信息
     **/
    public static String PACKAGE_NAME;
    /**
     * 内置版本信息
     */
    public static int BUILD_ID;
    /**外置版本**/
    public static String VERSION_NAME;
    public static int VERSION_CODE;

    public static int sUid;
    /**
     * The explicit 0 matches the int default, so sPid reads 0 until assigned.
     */
    public static int sPid = 0;
    public static boolean sIsMainProcess;
    public static final String ROOT = "SmartHome";


    //微信开放平台上申请的APPID
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    //微信小程序 id
    public static final String WX_MINIPROGRAM_ID = "YOUR_WX_MINIPROGRAM_ID";

    public static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";
    public static final String MI_REDIRECT_URL = "https://api.smarthome.example/app/oauth/callback";
    /**
     * The product 10 * 60 * 1000 is computed in int arithmetic as 600000, well within int range,
     * and is then widened to long.
     */
    public static final long MI_STAT_UPLOAD_INTERVAL = 10 * 60 * 1000; //10min

    /**
     * 是否使用 staging 环境的运营配置
     */
    public static boolean sUseStgOperationConfig = false;
}
