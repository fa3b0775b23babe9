/*
 * Scales a color's alpha by a fraction and keeps its RGB: alpha 200 × 0.5 gives 100.
 */
package com.xiaomi.smarthome.utils

import android.graphics.Color

object ColorUtils {
    fun alphaPercent(percent: Float, color: Int): Int {
        val alpha = Color.alpha(color) * percent
        return Color.argb(alpha.toInt(), Color.red(color), Color.green(color), Color.blue(color))
    }
}
