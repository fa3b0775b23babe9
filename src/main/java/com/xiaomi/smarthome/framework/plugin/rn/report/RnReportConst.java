/*
 * Holds the string keys and int codes that name reporting events and their parameters for the
 * React Native plugin framework. Each nested interface groups one event's name with the keys and
 * codes sent with it. Every field is implicitly public, static and final, so its value is a
 * compile-time constant copied into calling classes. Changing a string or code here changes what
 * is reported only after those callers are recompiled. Several groups repeat identical strings
 * such as "device_model", "code" and "success", so a key renamed in one group no longer matches
 * the same key in the others.
 */
package com.xiaomi.smarthome.framework.plugin.rn.report;

/**
 * 埋点上报相关常量类.
 */
public interface RnReportConst {

    String PLUGIN_FRAMEWORK_SUB_ID = "rn_plugin_framework";
    String PARAM_PACKAGE_NAME = "package_name";

    String EVENT_RUNTIME_REUSE_STATUS = "rn_runtime_reuse_status";
    String EVENT_PLUGIN_OPEN_STATUS = "rn_plugin_open_status";
    String EVENT_MEMORY_STATUS = "rn_runtime_reuse_memory_status";

    String EVENT_RUNTIME_REUSE_STATUS_NOT_REPORT_SO_FAR = "rn_runtime_reuse_status_not_report_so_far";
    String EVENT_RUNTIME_REUSE_STATUS_OPEN_TIME_INFO_NULL = "rn_runtime_reuse_status_open_time_info_null";
    String EVENT_RN_RUNTIME_REUSE_CRASH = "rn_runtime_reuse_crash";
    String EVENT_RN_PROCESS_REUSE_ENTER_TYPE = "rn_process_reuse_enter_type";
    String EVENT_RN_RUNTIME_MEMORY = "rn_runtime_app_memory_info";
    String EVENT_RN_RUNTIME_REUSE_NULL = "rn_runtime_reuse_null";
    String EVENT_RN_RUNTIME_PROCESS_EXIT = "rn_runtime_process_exit";

    String PARAM_SDK_LEVEL = "sdk_level";
    String PARAM_SDK_VERSION = "sdk_version_name";
    String PARAM_ENTRY = "entry";


    /**
     * Enter-type codes run from 1 through 7, with no zero and each value distinct; a new type
     * needs an unused number so that reported values stay distinguishable.
     */
    interface RNProcessReuseEnterType {
        int MEMORY_NOT_ENOUGH = 1;
        int CRASH = 2;
        int FROM_RN_PLUGIN = 3;
        int RNRUNTIME_NULL = 4;
        int ENTER_NATIVE_PRE = 5;
        int SHORT_CUT = 6;
        int PRINTER_PAGE = 7;
    }

    /**
     * 插件加载打点数据.
     */
    interface PluginLoad {
        String EVENT_NAME = "rn_load_plugin_sdk";
        String LOAD_PLUGIN = "load_plugin";
        String LOAD_SDK = "load_sdk";
        String LOAD_TIP = "6.0.0.0.151";
        /**
         * CODE_OK and CODE_FAILED hold the same 0 and -1001 pair as in PluginDownload and
         * PluginRealDownload, so result codes compare equal across the load event and both
         * download events.
         */
        int CODE_OK = 0;
        int CODE_FAILED = -1001;
        String PARAM_TASK_TYPE = "task_type";
        String PARAM_MODEL = "device_model";
        String PARAM_COST = "cost";
        String PARAM_CODE = "code";
        String PARAM_SUCCESS = "success";
        String PARAM_TIP = "tip";
        /**
         * Redeclares the top-level PARAM_SDK_LEVEL with the same value. Inside PluginLoad this
         * name hides the outer one, so both must stay equal for either reference to yield
         * "sdk_level".
         */
        String PARAM_SDK_LEVEL = "sdk_level";
    }

    interface PluginDownload {
        String EVENT_NAME = "rn_download_plugin_sdk";
        String DOWNLOAD_PLUGIN = "download_plugin";
        String DOWNLOAD_SDK = "download_sdk";
        String DOWNLOAD_TIP = "6.0.0.0.152";
        int CODE_OK = 0;
        int CODE_FAILED = -1001;

        String PARAM_URL = "url";
        String PARAM_MODEL = "device_model";
        String PARAM_COST = "cost";
        String PARAM_CODE = "code";
        String PARAM_SUCCESS = "success";
        String PARAM_TIP = "tip";
        String PARAM_TASK_TYPE = "task_type";
    }

    interface PluginOpenTrace {
        String EVENT_NAME = "plugin_open_trace";
        String PARAM_PLUGIN_ID = "plugin_id";
        String PARAM_PACKAGE_ID = "package_id";
        String PARAM_ACTION = "plugin_open_action";
        String PARAM_MODEL = "device_model";
        String ACTION_CLICK = "click";
        String ACTION_PLUGIN_LOADED = "plugin_loaded";
        String ACTION_PLUGIN_DOWNLOADED = "plugin_downloaded";
        String ACTION_SDK_LOADED = "sdk_loaded";
        String ACTION_PLUGIN_RENDERED = "plugin_rendered";
    }

    interface OfflineEnterStat {
        String EVENT_NAME = "offline_enter_stat";
        String PARAM_ONLINE_STATUS = "online_status";
        String PARAM_DID = "did";
        String PARAM_MODEL = "device_model";
        String PARAM_PID = "pid";
        String PARAM_SOURCE = "source";
        /**
         * SOURCE_RN_PLUGIN and STATUS_OFFLINE both equal 0 but belong to different parameters,
         * PARAM_SOURCE and PARAM_ONLINE_STATUS, so a 0 means something only together with the key
         * it is sent under.
         */
        int SOURCE_RN_PLUGIN = 0;
        int STATUS_ONLINE = 1;
        int STATUS_OFFLINE = 0;
    }

    interface NetworkReport {
        String EVENT_NAME = "plugin_fetch_request";
        String PARAM_TIP = "tip";
        String TIP = "6.7.0.1.4466";

        String PARAM_REQUEST = "request";
        String PARAM_ACTION = "action";
        String PARAM_PLUGIN_ID = "plugin_id";
        String PARAM_PACKAGE_ID = "package_id";
        String PARAM_MODEL = "device_model";

    }

    interface ApiReport {
        String EVENT_NAME = "rn_plugin_api";
        String PARAM_SUCCESS = "success";
        String PARAM_COST = "cost";

        /**
         * Declares two more event names next to EVENT_NAME, so this group holds three events with
         * one set of parameter keys.
         */
        String EVENT_PLUGIN_FPS = "rn_plugin_fps";
        String EVENT_PLUGIN_MEMORY = "rn_plugin_memory";
        String PARAM_METHOD = "method";
        String PARAM_MODULE = "module";
        String PARAM_MODEL = "device_model";
        String PARAM_PLUGIN_ID = "plugin_id";
        String PARAM_PACKAGE_ID = "package_id";
        String PARAM_PACKAGE_NAME = "package_name";
        String PARAM_DEVICE_ID = "device_id";
    }

    interface RAMBundleReport {
        String EVENT_NAME = "rn_plugin_loadTime_bundleType";
    }

    interface PluginOpenError{
        String EVENT_NAME = "rn_plugin_open_error";
        String PARAM_CODE = "code";
        String PARAM_MODEL = "device_model";
    }


    interface PluginInstall{
        String EVENT_NAME = "rn_install_plugin_sdk";
        String PARAM_TASK_TYPE = "task_type";
        String PARAM_CODE = "code";
        String PARAM_MODEL = "device_model";

        String EVENT_NAME_DETAIL = "rn_install_plugin_sdk_detail";
    }


    /**
     * Declares parameter keys only, with no event name of its own.
     */
    interface PluginBusinessReport{
        String PARAM_DID = "did";
        String PARAM_PLUGIN_ID= "plugin_id";
        String PARAM_PACKAGE_ID= "package_id";
        String PARAM_PLUGIN_VERSION = "plugin_version";
        String PARAM_MODEL = "device_model";
        String PARAM_DEVICE_NAME = "device_name";
        String PARAM_SUBID = "sub_id";
    }

    /**
     * Repeats PluginDownload's task-type, model, URL, code and success keys and adds plugin and
     * package ids; its event name string differs, so the two download events stay distinct.
     */
    interface PluginRealDownload {
        String EVENT_NAME = "rn_real_download_plugin_sdk";
        String DOWNLOAD_PLUGIN = "download_plugin";
        String DOWNLOAD_SDK = "download_sdk";
        int CODE_OK = 0;
        int CODE_FAILED = -1001;

        String PARAM_TASK_TYPE = "task_type";
        String PARAM_MODEL = "device_model";
        String PARAM_URL = "url";
        String PARAM_CODE = "code";
        String PARAM_SUCCESS = "success";
        String PARAM_PLUGIN_ID= "plugin_id";
        String PARAM_PACKAGE_ID= "package_id";
    }

}
