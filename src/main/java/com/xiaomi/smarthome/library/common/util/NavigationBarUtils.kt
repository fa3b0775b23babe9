/*
 * Decides whether an Android navigation bar is taking screen space and reports system bar heights
 * in pixels. Heights come from framework dimension resources looked up by name. hasNavigationBar
 * rejects a zero height first, then lets Huawei, MIUI and vivo settings flags report a hidden or
 * gesture-mode bar, and otherwise compares real and usable display metrics. The nested RomUtils
 * object identifies the vendor from Build.MANUFACTURER, SystemApi, or system properties read by
 * running getprop in a child process.
 */
package com.xiaomi.smarthome.library.common.util

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import com.xiaomi.smarthome.library.commonapi.SystemApi
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object NavigationBarUtils {
    private fun isHasNavigationBar(context: Context): Boolean {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d = windowManager.defaultDisplay
        val realDisplayMetrics = DisplayMetrics()
        d.getRealMetrics(realDisplayMetrics)
        val realHeight = realDisplayMetrics.heightPixels
        val realWidth = realDisplayMetrics.widthPixels
        val displayMetrics = DisplayMetrics()
        d.getMetrics(displayMetrics)
        val displayHeight = displayMetrics.heightPixels
        val displayWidth = displayMetrics.widthPixels
        // If the usable height plus a full bar exceeds the real height, the bar is not taking
        // space. For example, real 2400, display 2340 and bar 130 give 2470 > 2400, so false. With
        // display 2270 the sum is exactly 2400, and the 130 pixel gap returns true.
        val diff = displayHeight + getNavigationBarHeight(context)
        return if (diff > realHeight) {
            false
        } else realWidth - displayWidth > 0 || realHeight - displayHeight > 0
    }

    fun getNavigationBarHeight(context: Context): Int {
        var navigationBarHeight = 0
        val resources = context.resources
        // The resource value exists even when the bar is hidden, so getNavigationBarCurrentHeight
        // gives the visible height. An id of 0 means not found and leaves 0.
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (id > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(id)
        }
        return navigationBarHeight
    }

    fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0
        val resources = context.resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (id > 0) {
            statusBarHeight = resources.getDimensionPixelSize(id)
        }
        return statusBarHeight
    }

    fun hasNavigationBar(context: Context): Boolean {
        val navigationBarHeight = getNavigationBarHeight(context)
        if (navigationBarHeight == 0) {
            return false
        }

        // Because of short-circuiting, each vendor settings key is read only on the matching ROM.
        return if (RomUtils.checkIsHuaweiRom() && isHuaWeiHideNav(context)) {
            false
        } else if (RomUtils.checkIsMiuiRom() && isMiuiFullScreen(context)) {
            false
        } else if (RomUtils.checkIsVivoRom() && isVivoFullScreen(context)) {
            false
        } else {
            isHasNavigationBar(context)
        }
    }

    private fun isHuaWeiHideNav(context: Context): Boolean {
        // A missing key reads as 0, which counts as the bar being shown; the MIUI and vivo checks
        // below work the same way.
        val result =
            Settings.Global.getInt(context.contentResolver, "navigationbar_is_min", 0)
        return result != 0
    }

    private fun isMiuiFullScreen(context: Context): Boolean {
        val result =
            Settings.Global.getInt(context.contentResolver, "force_fsg_nav_bar", 0)
        return result != 0
    }

    private fun isVivoFullScreen(context: Context): Boolean {
        val result =
            Settings.Secure.getInt(context.contentResolver, "navigation_gesture_on", 0)
        return result != 0
    }

    fun getNavigationBarCurrentHeight(context: Context): Int {
        return if (hasNavigationBar(context)) {
            getNavigationBarHeight(context)
        } else 0
    }

    fun statusBarHeight(view: View): Int {
        // Only the view's application context is used for the resource lookup.
        val application = view.context.applicationContext
        return getStatusBarHeight(application)
    }

    /**
     * RomUtil的工具类
     *
     */
    object RomUtils {

        private const val TAG = "RomUtils--->"

        @JvmStatic
        fun getEmuiVersion(): Double {
            try {
                // The !! turns a null property into an exception that is caught below, so a
                // missing or unparsable value returns 4.0. The text after the first underscore is
                // parsed, so "X_9.1" gives 9.1. With no underscore, indexOf gives -1 and the whole
                // string is parsed.
                val emuiVersion = getSystemProperty("ro.build.version.emui")!!
                val version =
                    emuiVersion.substring(emuiVersion.indexOf("_") + 1)
                return version.toDouble()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return 4.0
        }

        @JvmStatic
        fun getSystemProperty(propName: String): String? {
            var line: String?
            var input: BufferedReader? = null
            try {
                // Only the first output line is read. The result is null when the command fails or
                // prints nothing.
                val p = Runtime.getRuntime().exec("getprop $propName")
                input = BufferedReader(InputStreamReader(p.inputStream), 1024)
                line = input.readLine()
                input.close()
            } catch (ex: Exception) {
                return null
            } finally {
                // This runs even after the early return, so the reader is closed when readLine
                // throws.
                if (input != null) {
                    try {
                        input.close()
                    } catch (e: IOException) {
                    }
                }
            }
            return line
        }

        fun checkIsMeizuRom(): Boolean {
            val meizuFlymeOSFlag = getSystemProperty("ro.build.display.id")
            // The lowercase check makes the match case-insensitive. Null or empty ids are rejected
            // first.
            return (!TextUtils.isEmpty(meizuFlymeOSFlag)
                    && (meizuFlymeOSFlag!!.contains("flyme") || meizuFlymeOSFlag.lowercase()
                .contains("flyme")))
        }

        fun checkIs360Rom(): Boolean {
            return if (Build.MANUFACTURER.contains("QiKU") || Build.MANUFACTURER.contains("360")) {
                true
            } else false
        }

        fun checkIsHuaweiRom(): Boolean {
            return Build.MANUFACTURER.contains("HUAWEI")
        }

        fun checkIsMiuiRom(): Boolean {
            return SystemApi.isMiui()
        }

        fun checkIsOppoRom(): Boolean {
            return if (Build.MANUFACTURER.contains("OPPO") || Build.MANUFACTURER.contains("oppo")) {
                true
            } else false
        }

        fun checkIsVivoRom(): Boolean {
            // The match is case-sensitive, so only all-uppercase or all-lowercase spellings match.
            return if (Build.MANUFACTURER.contains("VIVO") || Build.MANUFACTURER.contains("vivo")) {
                true
            } else false
        }
    }
}
