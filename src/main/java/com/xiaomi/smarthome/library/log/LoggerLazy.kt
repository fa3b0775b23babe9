/*
 * Creates the MJLogWrapper on the first read of value and returns that same instance afterwards.
 */
package com.xiaomi.smarthome.library.log

class LoggerLazy constructor(
    private val type: LogType,
    private val tag: String,
    private val level: Int
) :
    Lazy<MJLogWrapper> {

    override fun isInitialized(): Boolean = cached != null

    private var cached: MJLogWrapper? = null

    override val value: MJLogWrapper
        get() {
            // Read into a local so the null check and the return see one value.
            var value = cached
            if (value == null) {
                value = MJLogWrapper(type, tag, level)
                cached = value
            }
            return value
        }
}
