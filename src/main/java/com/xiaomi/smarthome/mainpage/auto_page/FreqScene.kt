package com.xiaomi.smarthome.mainpage.auto_page

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * sceneId and templateId have no defaults, so serialized input lacking either fails to decode;
 * other fields fall back to empty or zero.
 */
@Serializable
@Parcelize
data class FreqScene(
    val sceneId: String,
    val sceneName: String = "",
    val sceneType: Int = 0,
    val iconUrl: String = "",
    val updateTime: String = "",
    val templateId: String,
) : Parcelable
