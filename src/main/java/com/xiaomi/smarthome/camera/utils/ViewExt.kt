/*
 * Only VISIBLE counts as visible. Hiding uses GONE, so the view gives up its layout space.
 */
package com.xiaomi.smarthome.camera.utils

import android.view.View

fun View.isVisible(): Boolean = visibility == View.VISIBLE

val View.isVisible: Boolean
    @JvmName("isVisibleProperty") get() = isVisible()

/**
 * Renamed for the JVM because its signature would clash with the extension function's.
 */
@JvmName("isViewVisible")
fun isVisible(view: View): Boolean = view.isVisible()

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
