/*
 * Defines a readiness callback contract plus bit-flag constants; each check kind owns one bit, so
 * several can be combined with or and tested with and.
 */
package com.xiaomi.smarthome

import com.xiaomi.smarthome.utils.Watcher

interface IReadyCallback {

    /**
     * runnable receives the check status
     */
    fun isReadyListener(autoRequest: Boolean, runnable: Watcher<Int>)

    companion object {
        const val TAG = "IReadyCallback"
        // Status values given to the watcher, not flag bits.
        const val CHECK_WAIT = 0
        const val CHECK_ERROR = -1

        const val NONE = 0

        const val CTA = 1 shl 0

        const val SERVER = 1 shl 1

        const val ACCOUNT = 1 shl 2

        const val STAT = 1 shl 3

        const val DEVICE_CONFIG = 1 shl 4

        const val DEVICE = 1 shl 5

        const val HOME = 1 shl 6

        const val SPEC_URN = 1 shl 7
        const val SPEC_LANGUAGE = 1 shl 8


        const val CARD = 1 shl 9

        const val PROP_VALUE = 1 shl 10

        // Union of all eleven flags, bits 0 through 10, which equals 2047.
        const val CHECK_ALL = CTA or SERVER or ACCOUNT or STAT or DEVICE_CONFIG or DEVICE or HOME or SPEC_URN or SPEC_LANGUAGE or CARD or PROP_VALUE

    }
}
