/*
 * Joins two strings with " | ", leaving out the separator when either side is empty.
 */
package com.xiaomi.smarthome.mainpage.auto_page

import android.text.TextUtils

fun String.divider(that: String): String {
    // For example, "a".divider("b") gives "a | b", while "a".divider("") gives "a".
    return if (!TextUtils.isEmpty(this) && !TextUtils.isEmpty(that)) {
        "$this | $that"
    } else "$this$that"
}
