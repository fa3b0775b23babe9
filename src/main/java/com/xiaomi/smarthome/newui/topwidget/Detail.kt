/*
 * Holds one device's reading, selection flag, room and online state; the room fields default to
 * empty strings.
 */
package com.xiaomi.smarthome.newui.topwidget

import androidx.annotation.Keep

@Keep
public data class Detail(
    val did: String,
    val device_name: String,
    val selected: Boolean,
    val value: String,
    val room_id: String = "",
    val room_name: String = "",
    val online: Boolean,
    val model: String,
)
