/*
 * Runs an action only when the stored type equals the preferred variant's type.
 */
package com.xiaomi.smarthome.abtest

class OnlyClauseFinalStep(private val type: String?, private val prefer: Prefer) {
    fun call(func: Runnable) {
        // A null type never equals the non-null prefer.type, so nothing runs.
        if (prefer.type == type) func.run()
    }
}
