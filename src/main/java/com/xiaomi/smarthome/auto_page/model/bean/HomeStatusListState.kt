/*
 * Sealed set of UI states: loading, logged out, a rendered list of status items, one optional
 * item, or a failure carrying its cause.
 */
package com.xiaomi.smarthome.auto_page.model.bean

import com.xiaomi.smarthome.mainpage.auto_page.StatusItemModule
import kotlinx.serialization.Serializable

sealed class HomeStatusListState {
    object Loading : HomeStatusListState()

    object Logout : HomeStatusListState()

    @Serializable
    data class RenderDevice(val home: String?, val data: List<StatusItemModule>) :
        HomeStatusListState()

    @Serializable
    data class RenderMico(val home: String?, val data: StatusItemModule?) : HomeStatusListState()

    data class Error(val cause: Throwable) : HomeStatusListState()
}
