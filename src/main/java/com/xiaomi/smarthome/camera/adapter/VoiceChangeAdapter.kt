/*
 * Lists three voice-change options (original, joker and uncle) in a popup and reports the user's
 * pick through an AdapterView.OnItemClickListener. Rows are built once in init from string and
 * drawable resources. bindData sets each row's background by position and shows the check image
 * only on the row whose layoutPosition equals selectIndex. It also adds click and key listeners. A
 * click sends the row's layoutPosition and Back's key-down sends -1, so the listener tells a
 * choice from a dismissal by that value. Unlike DualViewTypeAdapter, it does not request focus for
 * the selected row.
 */
package com.xiaomi.smarthome.camera.adapter

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.StringRes
import app.res.ViewIds
import com.xiaomi.smarthome.camera.utils.setVisible
import kotlinx.android.extensions.LayoutContainer

class VoiceChangeAdapter(
    private val context: Context,
    private val onItemClickListener: AdapterView.OnItemClickListener,
    private var selectIndex: Int
) : RecyclerView.Adapter<VoiceChangeAdapter.MsgReplyViewHolder>() {
    /**
     * The list holds three entries, added in init: 0 is original, 1 is joker and 2 is uncle. These
     * indices are the positions reported on click and compared with selectIndex.
     */
    private var list: MutableList<VoiceSelectData> = ArrayList(3)

    init {
        list.add(VoiceSelectData(
            name = context.resources.getString(StringRes.voice_change_original),
            icon = DrawableRes.icon_voice_select_origin
        ))
        list.add(VoiceSelectData(
            name = context.resources.getString(StringRes.voice_change_joker),
            icon = DrawableRes.icon_voice_select_joker
        ))
        list.add(VoiceSelectData(
            name = context.resources.getString(StringRes.voice_change_uncle),
            icon = DrawableRes.icon_voice_select_uncle
        ))
    }

    override fun onBindViewHolder(holder: MsgReplyViewHolder, position: Int) {
        holder.bindData(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MsgReplyViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutIds.voice_change_item, parent, false)
        return MsgReplyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class MsgReplyViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun bindData(pos: Int) {
            val data = list[pos]
            val position = layoutPosition
            // 根据位置选择颜色
            when (pos) {
                0 -> {
                    itemView.background = itemView.resources.getDrawable(DrawableRes.popup_window_item_color_top)
                }
                list.size - 1 -> {
                    itemView.background = itemView.resources.getDrawable(DrawableRes.popup_window_item_color_bottom)
                }
                else -> {
                    itemView.background = itemView.resources.getDrawable(DrawableRes.popup_window_item_color)
                }
            }

            containerView.findViewById<TextView>(ViewIds.tv_name).text = data.name
            containerView.findViewById<ImageView>(ViewIds.iv_image).setImageResource(data.icon)
            val imageView = containerView.findViewById<ImageView>(ViewIds.iv_selected)
            // The check shows where layoutPosition equals selectIndex, so selectIndex 1 shows it
            // only on the joker row.
            imageView.setVisible(position == selectIndex)
            // The AdapterView and View arguments are null and the id is 0, so the listener can
            // rely only on the position, read at click time.
            itemView.setOnClickListener {
                onItemClickListener.onItemClick(null, null, layoutPosition, 0)
            }

            itemView.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                    // Only Back's ACTION_DOWN is consumed, and it is reported as position -1
                    // instead of a row.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        onItemClickListener.onItemClick(null, null, -1, 0)
                        return true
                    }
                    return false
                }
            })
        }
    }
}
