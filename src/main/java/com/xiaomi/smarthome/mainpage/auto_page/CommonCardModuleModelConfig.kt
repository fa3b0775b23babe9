/*
 * Serializable sealed base that adds a room list to card module configs.
 */
package com.xiaomi.smarthome.mainpage.auto_page

import kotlinx.serialization.Serializable

@Serializable
sealed class CommonCardModuleModelConfig : CardModuleModelConfig() {
    abstract val roomData: List<RoomData>
}
