/*
 * Four data-free actions, each a singleton object; being sealed, a when over UiIntent can match
 * all of them.
 */
package com.xiaomi.smarthome.miio.consumables

import androidx.annotation.Keep

@Keep
sealed class UiIntent {
    @Keep
    object ReadConsumablesCache: UiIntent()

    @Keep
    object FetchConsumables : UiIntent()

    @Keep
    object RefreshConsumables : UiIntent()

    @Keep
    object ChangeHome : UiIntent()
}
