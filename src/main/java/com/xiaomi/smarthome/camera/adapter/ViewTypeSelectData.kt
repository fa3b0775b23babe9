/*
 * Holds one view-type row's label and drawable resource ID for DualViewTypeAdapter.
 */
package com.xiaomi.smarthome.camera.adapter

class ViewTypeSelectData(val name: String, val icon: Int)
