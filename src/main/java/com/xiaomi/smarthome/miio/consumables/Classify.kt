/*
 * Four singleton categories, each with a fixed integer code from 1 to 4.
 */
package com.xiaomi.smarthome.miio.consumables

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * Only the nested objects implement Parcelable; the base type does not.
 */
@Keep
sealed class Classify(val value: Int) {
    @Keep
    @Parcelize
    object Enough : Classify(1), Parcelable
    @Keep
    @Parcelize
    object Unknow : Classify(2), Parcelable
    @Keep
    @Parcelize
    object UnEnough : Classify(3), Parcelable
    @Keep
    @Parcelize
    object Useup : Classify(4), Parcelable
}
