/*
 * Holds a home's chosen flag plus source and other text values.
 */
package com.xiaomi.smarthome.core.home.device_order

data class UnionOrderSyncFlag(
    val homeId: String = "",
    var choosed: Boolean = false,
    var source: String = "",
    var other: String = ""
)
