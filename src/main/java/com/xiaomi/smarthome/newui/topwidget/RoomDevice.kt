/*
 * Ties a Devices grouping to the id and name of the room it belongs to.
 */
package com.xiaomi.smarthome.newui.topwidget

import androidx.annotation.Keep

@Keep
public data class RoomDevice(
    val devices: Devices,
    val room_id: String,
    val room_name: String
)
