/*
 * Pops up a list of reply messages to the left of an anchor view and sends the tapped entry as a
 * reply for the camera device. show sizes the window at one row height per item and can pin the
 * arrow toward the bottom. It also builds a MsgReplyAdapter whose click handler calls
 * MsgReplyRequest.msgReply and then dismisses the popup. A toast reports success or failure. Every
 * dismissal, whether from a click or otherwise, calls the listener with the anchor view, so the
 * caller learns when the popup closes.
 */
package com.xiaomi.smarthome.camera.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xiaomi.smarthome.camera.adapter.MsgReplyAdapter
import com.xiaomi.smarthome.camera.ctrl.core.CtrlCameraDevice
import com.xiaomi.smarthome.camera.ctrl.core.loga
import com.xiaomi.smarthome.camera.ctrl.msgreply.MsgData
import com.xiaomi.smarthome.camera.ctrl.msgreply.MsgReplyRequest
import com.xiaomi.smarthome.camera.logd
import com.xiaomi.smarthome.camera.utils.ToastUtil
import com.xiaomi.smarthome.device.api.Callback
import app.res.DimenRes
import app.res.LayoutIds
import app.res.StringRes
import app.res.ViewIds

class MsgReplyListPopup constructor(
    private val cameraDevice: CtrlCameraDevice,
    private val context: Context,
    private val highlightedView: View,
    private val listener: View.OnClickListener)
{
    private val contentView: View = LayoutInflater.from(context).inflate(LayoutIds.popup_right_arrow_list, null)
    private val popupWindow = PopupWindow(contentView)
    private val list = contentView.findViewById<RecyclerView>(ViewIds.list)
    private val arrow: ImageView = contentView.findViewById(ViewIds.iv_arrow)

    private val popupWidth = context.resources.getDimensionPixelOffset(DimenRes.msg_reply_popup_width)
    private val popupSingleHeight = context.resources.getDimensionPixelOffset(DimenRes.msg_reply_popup_single_height)
    private val arrowHeight = context.resources.getDimensionPixelOffset(DimenRes.msg_reply_popup_arrow_height)
    /**
     * Starts at one row height and is reset in show from the number of items.
     */
    private var popupHeight: Int = popupSingleHeight
    private val popupMargin = context.resources.getDimensionPixelOffset(DimenRes.camera_list_popup_margin)

    fun show(result: List<MsgData>, bottomAlign: Boolean) {
        loga("YiCamera show: ${result.size}, bottomAlign:$bottomAlign")
        // Moves the arrow to the popup's bottom and raises it by half a row minus half the arrow,
        // so it is centred on the last row. For example, row 120 and arrow 20 give a margin of 50.
        // The rule is never removed, so it stays in place for later show calls.
        if (bottomAlign) {
            (arrow.layoutParams as RelativeLayout.LayoutParams).let {
                it.bottomMargin = (popupSingleHeight / 2 - arrowHeight / 2)
                it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                arrow.layoutParams = it
            }
        }
        // The height grows with the item count: 3 items of 120 px give 360 px, and an empty list
        // gives 0.
        popupHeight = popupSingleHeight * result.size
        popupWindow.apply {
            isFocusable = true
            width = popupWidth
            height = popupHeight
            width = popupWidth
            // Fires on every dismissal, including the one after an item click, and passes the
            // anchor view to the caller's listener.
            setOnDismissListener {
                listener.onClick(highlightedView)
            }
        }

        // A new layout manager and adapter are set on each show, so a repeated call replaces the
        // earlier list.
        list.layoutManager = LinearLayoutManager(context)
        val dataList = result
        val adapter = MsgReplyAdapter(context, dataList) { _, _, position, _ ->
            if (position >= 0) {
                val data = dataList[position]
                // The dismiss below does not wait for this callback. The toasts use the stored
                // context rather than the popup.
                MsgReplyRequest.msgReply(cameraDevice, data, object : Callback<String> {
                    override fun onFailure(error: Int, errorInfo: String?) {
                        loga("msgReply failed $error")
                        ToastUtil.showMessage(context, StringRes.tips_msg_reply_failed)
                    }

                    override fun onSuccess(result: String?) {
                        loga("msgReply success")
                        ToastUtil.showMessage(context, StringRes.tips_msg_reply_success)
                    }
                })
            }

            logd("msgReply itemClick ${position}")
            popupWindow.dismiss()

        }
        list.adapter = adapter

        val location = IntArray(2)
        highlightedView.getLocationOnScreen(location)

        // The popup's right edge ends popupMargin pixels left of the anchor. For example, anchor x
        // 900, popup width 400 and margin 10 give x = 490.
        val x = location[0] - popupWidth - popupMargin
        // Bottom alignment lines up the popup's bottom with the anchor's bottom; otherwise their
        // vertical centres match. For example, anchor top 800, anchor height 100 and popup height
        // 360 give 540 when bottom-aligned and 670 when centred.
        val y = if (bottomAlign) {
            location[1] - popupWindow.height + highlightedView.height
        } else {
            location[1] - popupWindow.height / 2 + highlightedView.height / 2
        }

        logd("YiCamera popupWindow location: $x, $y" +
                ", ${location[0]}, ${location[1]}" +
                ", $popupWidth, $popupMargin" +
                ", ${popupWindow.width}, ${popupWindow.height}" +
                ", ${highlightedView.height}")

        popupWindow.showAtLocation(highlightedView, Gravity.NO_GRAVITY, x, y)
        list.requestFocus()
    }
}
