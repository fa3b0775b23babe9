/*
 * Holds one home status entry: name and sub-name text, optional host, icon and lottie strings, its
 * StatusItemModule and a view visibility.
 */
package com.xiaomi.smarthome.auto_page.model.bean

import android.os.Parcelable
import android.view.View
import com.xiaomi.smarthome.mainpage.auto_page.StatusItemModule
import kotlinx.android.parcel.Parcelize
import kotlinx.serialization.Serializable

/**
 * Visibility is the only mutable field and defaults to View.GONE, so an entry stays hidden until a
 * caller changes it.
 */
@Serializable
@Parcelize
data class HomeStatusListData(
    val name: String,
    val subName: String,
    val host: String?,
    val icon: String?,
    val lottie: String?,
    val data: StatusItemModule,
    var visibility: Int = View.GONE
) : Parcelable
