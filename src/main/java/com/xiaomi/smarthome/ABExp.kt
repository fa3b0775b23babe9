/*
 * Runtime-retained property annotation carrying one type string, readable through reflection.
 */
package com.xiaomi.smarthome

import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
annotation class ABExp(
    val type: String,
)
