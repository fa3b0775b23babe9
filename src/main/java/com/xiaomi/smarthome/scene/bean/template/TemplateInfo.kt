/*
 * Describes one template: text fields, two image URLs, an enable flag and its TemplateAction.
 */
package com.xiaomi.smarthome.scene.bean.template

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TemplateInfo(
    val templateId: String,
    val version: String,
    val shortDesc: String,
    val desc: String,
    val name: String,
    val logoUrl: String,
    val pictureUrl: String,
    val enable: Boolean,
    val action: TemplateAction
): Parcelable
