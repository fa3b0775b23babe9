/*
 * Internal value holder pairing an order with optional home data and rooms.
 */
package com.xiaomi.smarthome.mainpage.auto_page

internal data class CommonModule constructor(
    val order: Int,
    val homeData: HomeData?,
    val roomData: List<RoomData>,
)
