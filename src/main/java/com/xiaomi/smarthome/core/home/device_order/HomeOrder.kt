package com.xiaomi.smarthome.core.home.device_order

/**
 * The user's order for one home: its front-page ("common") devices, and its rooms in order, each
 * with its devices in order. The home's own devices (in no room) are the room order whose id is
 * HomeClientDataManager.ROOMID_DEFAULT.
 */
data class HomeOrder(
    val homeId: String = "",
    val frontOrder: FrontOrder = FrontOrder(),
    val roomOrders: List<RoomOrder> = emptyList()
)
