/*
 * Two variants whose strings match the literals ReturnFinalStep compares types against.
 */
package com.xiaomi.smarthome.abtest

enum class Prefer(val type: String) {
    A("a"), B("b")
}
