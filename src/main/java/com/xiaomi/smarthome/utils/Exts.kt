/*
 * Extension helpers for pixel conversion, stack-trace text and alpha scaling.
 */
package com.xiaomi.smarthome.utils

import android.graphics.Color
import android.util.TypedValue
import androidx.annotation.ColorInt
import com.xiaomi.smarthome.library.VelvaVioEnvironment
import java.io.PrintWriter
import java.io.StringWriter

val Float.dp: Int
    get() {
        val metrics = VelvaVioEnvironment.getAppContext().resources.displayMetrics
        // The result truncates toward zero: 1f at density 1.5 gives 1.5, which is returned as 1.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, this, metrics
        ).toInt()
    }

val Throwable?.string: String
    get() {
        // A null receiver is replaced by a placeholder exception, so a stack trace is always
        // produced.
        val toString = (this ?: Exception("throwable=null")).let {
            val stringWriter = StringWriter()
            val printWriter = PrintWriter(stringWriter)
            it.printStackTrace(printWriter)
            printWriter.flush()
            stringWriter.toString()
        }
        return toString
    }

fun @receiver:ColorInt Int.colorAlpha(alpha: Double): Int {
    val c = Color.alpha(this)
    // Fractional alpha is truncated: alpha 255 × 0.3 = 76.5 becomes 76.
    val d = c * alpha
    return Color.argb(d.toInt(), Color.red(this), Color.green(this), Color.blue(this))
}
