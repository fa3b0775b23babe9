package com.xiaomi.smarthome.core.home.device_order

/**
 * The dids of a home's front page ("common" devices) in the user's order.
 */
data class FrontOrder(
    val orders: List<String> = emptyList()
)
