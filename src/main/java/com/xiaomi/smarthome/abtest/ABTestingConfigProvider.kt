/*
 * Fixed lists of experiment paths and per-path string values. It returns eight paths, string
 * values for two of those paths, and an empty map of function-defined configs.
 */
package com.xiaomi.smarthome.abtest

object ABTestingConfigProvider {

    /**
     * Each call builds a new mutable list, so callers may change it without affecting later calls.
     */
    fun getAllExpPaths(): List<String> {
        val list = mutableListOf<String>()
        list.add("/MiHome/ExpLayer/ExpDomain/首页添加设备弹窗AB")
        list.add("/MiHome/ExpLayer/ExpDomain/添加设备页")
        list.add("/MiHome/ExpLayer/ExpDomain/窗帘卡片开关")
        list.add("/MiHome/ExpLayer/ExpDomain/大卡片设备实验层")
        list.add("/MiHome/ExpLayer/ExpDomain/摄像机大卡新增看家入口")
        list.add("/MiHome/ExpLayer/ExpDomain/商城导流专用层")
        list.add("/MiHome/ExpLayer/ExpDomain/自动化推荐模版引导购买层")
        list.add("/MiHome/ExpLayer/ExpDomain/自动化推荐模板层")
        return list
    }


    fun getPropDefinedConfig(): Map<String, String> {
        val propMap = mutableMapOf<String, String>()
        propMap["/MiHome/ExpLayer/ExpDomain/添加设备页"] = "b"
        propMap["/MiHome/ExpLayer/ExpDomain/窗帘卡片开关"] = "b"
        return propMap
    }

    /**
     * Returns a new empty map on every call.
     */
    fun getFuncDefinedConfig(): Map<String, ABConfig> {
        return mutableMapOf()
    }
}
