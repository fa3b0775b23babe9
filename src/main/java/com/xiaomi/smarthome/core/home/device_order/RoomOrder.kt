package com.xiaomi.smarthome.core.home.device_order

/**
 * The dids of one room in the user's order.
 */
data class RoomOrder(
    val roomId: String = "",
    val orders: List<String> = emptyList()
)
