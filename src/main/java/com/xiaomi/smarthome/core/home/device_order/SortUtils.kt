/*
 * Sorts mutable lists in place and builds comparators that rank items by where their key sits in a
 * given order list, with unlisted keys last and an optional secondary selector to break ties.
 */
package com.xiaomi.smarthome.core.home.device_order

import android.util.Log
import kotlin.jvm.JvmStatic

object SortUtils {

    @JvmStatic
    fun <T> safeSort(list: MutableList<T>, comparator: Comparator<T>) {
        try {
            if (list.size > 1) {
                // Sorting into a copy first means a comparator that throws leaves the list
                // unchanged.
                val sortedWith = list.sortedWith(comparator)
                list.clear()
                list.addAll(sortedWith)
            }
        } catch (e: Exception) {
            Log.d("SortUtils", "sort: error" + list.javaClass.simpleName)
        }
    }

    @JvmStatic
    fun <T> typeComparator(
        order: List<String>,
        keySelector: T.() -> String,
        selector: (T.() -> String?)? = null
    ): Comparator<T> = order.withIndex().associate {
        // If a key repeats in order, associate keeps its last index.
        it.value to it.index
    }.let { map ->
        Comparator<T> { p0, p1 ->
            (map[keySelector(p0)] ?: Int.MAX_VALUE).compareTo(map[keySelector(p1)] ?: Int.MAX_VALUE)
        }.let {
            if (selector != null) {
                // Breaks ties, including among all unlisted keys, which share Int.MAX_VALUE;
                // compareBy puts null values first.
                it.then(compareBy(selector)) // 如果order里面不包含则按照默认的value大小排序
            } else {
                it
            }
        }
    }

    @JvmStatic
    fun <T, R : Any> typeTypeComparator(
        targetMapperKey: T.() -> String,
        order: List<R>,
        orderMapperKey: R.() -> String,
        fallbackSelector: T.() -> String
    ): Comparator<T> =
        typeComparator(order.map { orderMapperKey(it) }, targetMapperKey, fallbackSelector)

    @JvmStatic
    fun stringComparator(order: List<String>): Comparator<String> = typeComparator(order, { this }, { this })
}
