/*
 * Holds the path strings used as keys for A/B experiment layers; every value shares the
 * /MiHome/ExpLayer/ExpDomain/ prefix and differs only in the last segment, which names the layer.
 */
package com.xiaomi.smarthome.abtest.constant

/**
 * AB实验值管理
 *
 * i.e.
 * # 正式实验值
 * /MiHome/ExpLayer/ExpDomain/[实验层]
 *
 */
object ABExps {
    /**
     * 添加设备页实验
     */
    const val DEVICE_OBSERVER_AND_ADD_PAGE = "/MiHome/ExpLayer/ExpDomain/添加设备页"

    /**
     * popup 弹窗实验
     */
    const val HOMEPAGE_DEVICE_POPUP_AB = "/MiHome/ExpLayer/ExpDomain/首页添加设备弹窗AB"
    /**
     * Both recommended-scene constants below use the same prefix, so each must keep its own final
     * segment to address a separate layer.
     */
    const val RECSCENE_PAGE_MALL_DIVERSION = "/MiHome/ExpLayer/ExpDomain/自动化推荐模版引导购买层"
    const val RECSCENE_PAGE_DELETE_EXPLAIN = "/MiHome/ExpLayer/ExpDomain/自动化推荐模板层"

    /**
     * 商城导流专用层
     */
    const val HOME_PAGE_TAB_FRAGMENT_EXCHANGE = "/MiHome/ExpLayer/ExpDomain/商城导流专用层"
    /**
     * 大卡片设备实验层
     */
    const val HOME_PAGE_BIG_CARD = "/MiHome/ExpLayer/ExpDomain/大卡片设备实验层"

    /**
     * 窗帘卡片开关实验层
     */
    const val CURTAIN_SWITCHER = "/MiHome/ExpLayer/ExpDomain/窗帘卡片开关"

    /**
     * 摄像机大卡新增看家入口
     */
    const val HOME_PAGE_CAMERA_ALARM_CLOUD = "/MiHome/ExpLayer/ExpDomain/摄像机大卡新增看家入口"
}
