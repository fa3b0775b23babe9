/*
 * Sealed and serializable, so subclasses must share this module and package, and they are written
 * with a type discriminator.
 */
package com.xiaomi.smarthome.mainpage.auto_page

import kotlinx.serialization.Serializable

/**
 * One module of the home's auto page, known by its name and placed by its order.
 */
@Serializable
sealed class CardModuleModelConfig {
    abstract val name: String
    abstract val order: Int
}
