/*
 * Declares an empty singleton object with no members or state.
 */
package com.xiaomi.smarthome.abtest.constant

object ConfigProviders
