/*
 * Displays a focusable RecyclerView popup sized from dimension resources and positioned centred
 * above an anchor view, separated from it by a margin. Sizing and touch behaviour are fixed once
 * in init. show swaps in the given adapter and places the window relative to where the anchor is
 * on screen at that moment, so it can be repeated. dismiss and isShowing simply pass through to
 * the PopupWindow.
 */
package com.xiaomi.smarthome.camera.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.res.DimenRes
import app.res.LayoutIds
import app.res.ViewIds

class DualViewTypeListPopup @SuppressLint("InflateParams") constructor(context: Context, private val highlightedView: View) {

    private val contentView: View = LayoutInflater.from(context).inflate(LayoutIds.popup_bottom_arrow_list, null)
    private val popupWindow = PopupWindow(contentView)
    private val list = contentView.findViewById<RecyclerView>(ViewIds.list)

    private val popupWidth = context.resources.getDimensionPixelOffset(DimenRes.camera_list_popup_width)
    private val popupHeight = context.resources.getDimensionPixelOffset(DimenRes.camera_list_popup_height)
    private val popupMargin = context.resources.getDimensionPixelOffset(DimenRes.camera_list_popup_margin)

    init {
        popupWindow.width = popupWidth
        popupWindow.height = popupHeight
        // Focusable lets the list receive key focus after show. Allowing outside touches lets a
        // tap beyond the window close it.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true

        list.layoutManager = LinearLayoutManager(context)
    }

    fun show(adapter: RecyclerView.Adapter<*>) {
        list.adapter = adapter

        val location = IntArray(2)
        highlightedView.getLocationOnScreen(location)

        // Aligns the popup's horizontal centre with the anchor's. For example, anchor x 200,
        // anchor width 80 and popup width 240 give 200 - 120 + 40 = 120.
        val x = location[0] - popupWidth / 2 + highlightedView.width / 2
        // The bottom edge ends popupMargin pixels above the anchor. For example, anchor top 900,
        // popup height 300 and margin 12 give y = 588.
        val y = location[1] - popupHeight - popupMargin
        popupWindow.showAtLocation(highlightedView, Gravity.NO_GRAVITY, x, y)
        // Called after the window is shown, so the list is already inside the visible popup when
        // it takes focus.
        list.requestFocus()
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    fun isShowing(): Boolean {
        return popupWindow.isShowing
    }
}
