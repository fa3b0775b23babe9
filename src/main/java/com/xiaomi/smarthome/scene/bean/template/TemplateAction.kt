/*
 * Bundles a template's action groups and combines into one Parcelable value that TemplateInfo
 * carries.
 */
package com.xiaomi.smarthome.scene.bean.template

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TemplateAction(
    val groupList: ArrayList<TemplateActionGroup>,
    val combineList: ArrayList<TemplateActionCombine>
): Parcelable
