/*
 * Closed set of screen states, so a when over State can cover every case without an else branch.
 */
package com.xiaomi.smarthome.miio.consumables

import androidx.annotation.Keep

@Keep
sealed class State {
    @Keep
    object Idle : State()

    /**
     * Loading() without an argument leaves needShowLoadingUI false.
     */
    @Keep
    data class Loading(val needShowLoadingUI: Boolean = false): State()

    @Keep
    data class Consumables(val consumables: List<ConsumablesUiState>) : State()

    @Keep
    data class Error(val error: String) : State()

    @Keep
    object NetWorkErr : State()
}
