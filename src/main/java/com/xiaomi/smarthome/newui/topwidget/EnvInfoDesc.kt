/*
 * Pairs a home-wide Devices grouping with per-room groupings, and either one may be null.
 */
package com.xiaomi.smarthome.newui.topwidget

import androidx.annotation.Keep

@Keep
public data class EnvInfoDesc(
    val home_devices: Devices?,
    val room_devices: List<RoomDevice>?
)
