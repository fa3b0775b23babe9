/*
 * Serializable pairing of an optional debug operation with an A/B config.
 */
package com.xiaomi.smarthome.abtest

import kotlinx.serialization.Serializable

@Serializable
data class DebugAbConfig(
    val op: ConfigDebugOp?,
    val abConfig: ABConfig
)
