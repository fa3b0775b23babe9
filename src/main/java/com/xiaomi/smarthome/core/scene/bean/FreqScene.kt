/*
 * Scene data that kotlinx.serialization can encode and Android can pass as a Parcelable.
 */
package com.xiaomi.smarthome.core.scene.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * sceneId and templateId have no defaults; the rest default to empty or zero.
 */
@Serializable
@Parcelize
data class FreqScene(
    @JvmField val sceneId: String,
    @JvmField val sceneName: String = "",
    @JvmField val sceneType: Int = 0,
    @JvmField val iconUrl: String = "",
    @JvmField val updateTime: String = "",
    @JvmField val templateId: String,
) : Parcelable
