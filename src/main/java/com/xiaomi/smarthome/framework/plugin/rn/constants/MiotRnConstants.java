/*
 * Holds string keys and int values for opening a plugin page and reading its result. They pair by
 * name, such as PARAM_OPEN_PLUGIN_SOURCE with DEFAULT_OPEN_PLUGIN_SOURCE.
 */
package com.xiaomi.smarthome.framework.plugin.rn.constants;

public class MiotRnConstants {

    /**
     * 默认的打开服务的启动源
     */
    public static final int DEFAULT_OPEN_PLUGIN_SOURCE = 0;

    /**
     * 启动页面参数
     */
    public static final String PARAM_OPEN_PLUGIN_SOURCE = "open_plugin_source";

    /**
     * Unlike the snake_case keys around it, this key is camelCase, so lookups must use this exact
     * spelling.
     */
    public static final String PARAM_REUSE_PROCESS = "optReuseProcessEnable";

    public static final String PARAM_DID = "did";
    /**
     * 启动页面回参
     */
    public static final String RESULT_KEY_FINISH = "result_data";
    public static final int RESULT_VAL_FINISH = 1;
    public static final String ACTION_CLICK = "click";
}
