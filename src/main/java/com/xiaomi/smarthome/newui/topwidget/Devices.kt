/*
 * Sorts Detail entries into pm25, temperature and humidity lists, and reports how many of those
 * categories have entries and which device is selected in each.
 */
package com.xiaomi.smarthome.newui.topwidget

import androidx.annotation.Keep
import com.xiaomi.smarthome.utils.CollectionUtils

@Keep
public data class Devices(
    val pm25: List<Detail>,
    val temp: List<Detail>,
    val hum: List<Detail>,
) {
    /**
     * Counts the lists that CollectionUtils reports as non-empty, from 0 to 3; for example, filled
     * pm25 and hum lists with an empty temp list give 2.
     */
    public val groupCount: Int
        get() {
            var count = 0
            if (CollectionUtils.isNotEmpty(pm25)) {
                count++
            }
            if (CollectionUtils.isNotEmpty(temp)) {
                count++
            }
            if (CollectionUtils.isNotEmpty(hum)) {
                count++
            }
            return count
        }


    /**
     * Returns the did of the first selected entry in the list named by type; an unknown type, or a
     * list with no selected entry, gives an empty string.
     */
    public fun getSelectedByType(type: String): String {
        when (type) {
            "pm25" -> return pm25.firstOrNull { it.selected }?.did ?: ""
            "temp" -> return temp.firstOrNull { it.selected }?.did ?: ""
            "hum" -> return hum.firstOrNull { it.selected }?.did ?: ""
            else -> return ""
        }
    }
}
