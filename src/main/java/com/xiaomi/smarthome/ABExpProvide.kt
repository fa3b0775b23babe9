/*
 * Runtime-retained function annotation carrying one experiment string, readable through
 * reflection.
 */
package com.xiaomi.smarthome

import kotlin.annotation.AnnotationTarget

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ABExpProvide(val exp: String)
