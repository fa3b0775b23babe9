/*
 * Finds the process's Application through reflection on the hidden ActivityThread class, so
 * callers need no Context. The current ActivityThread is read from a static field, with a static
 * method as the fallback. Both lookups swallow exceptions and return null.
 */
package com.xiaomi.smarthome.utils

import android.app.Application

object AppContext {

    private fun getActivityThread(): Any? {
        val inField = getActivityThreadInActivityThreadStaticField()
        return if (inField == null) {
            getActivityThreadInActivityThreadStaticMethod()
        } else inField
    }

    private fun getActivityThreadInActivityThreadStaticField(): Any? {
        var result: Any? = null
        try {
            val activityThread = Class.forName("android.app.ActivityThread")
            val sCurrentActivityThread = activityThread.getDeclaredField("sCurrentActivityThread")
            sCurrentActivityThread.isAccessible = true
            // A null receiver reads the static field.
            result = sCurrentActivityThread[null]
        } catch (e: java.lang.Exception) {
        }
        return result
    }

    private fun getActivityThreadInActivityThreadStaticMethod(): Any? {
        var result: Any? = null
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val currentActivityThread = activityThreadClass.getMethod("currentActivityThread")
            result = currentActivityThread.invoke(null)
        } catch (e: java.lang.Exception) {
        }
        return result
    }

    fun getAppContext(): Application {
        val activityThreadClass = Class.forName("android.app.ActivityThread")
        // If both lookups return null, the !! throws, and reflection errors here are not caught.
        return activityThreadClass.getMethod("getApplication").invoke(getActivityThread()!!) as Application
    }
}
