/*
 * Shows a list of MsgData, supplied by the caller, as reply rows in a RecyclerView, each showing
 * the item's name. onCreateViewHolder inflates the row layout, and onBindViewHolder passes the
 * position to the holder's bindData. bindData sets the text and a background that depends on the
 * row's position. It also adds a click listener that sends the row's layoutPosition to the given
 * OnItemClickListener, with null parent and view. Unlike the view-type and voice adapters, it has
 * no selection mark and no Back key handling.
 */
package com.xiaomi.smarthome.camera.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.DrawableRes
import app.res.LayoutIds
import app.res.ViewIds
import com.xiaomi.smarthome.camera.ctrl.msgreply.MsgData
import kotlinx.android.extensions.LayoutContainer

class MsgReplyAdapter(
    private val context: Context,
    private var list: List<MsgData>,
    private val onItemClickListener: AdapterView.OnItemClickListener
) : RecyclerView.Adapter<MsgReplyAdapter.MsgReplyViewHolder>() {
    override fun onBindViewHolder(holder: MsgReplyViewHolder, position: Int) {
        holder.bindData(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MsgReplyViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutIds.msg_reply_item, parent, false)
        return MsgReplyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class MsgReplyViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun bindData(pos: Int) {
            // getItemCount reports list.size, so pos is in range whenever the RecyclerView binds,
            // and an empty list binds no rows.
            val data = list[pos]
            containerView.findViewById<TextView>(ViewIds.tv_msg).text = data.name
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
            itemView.setOnClickListener {
                onItemClickListener.onItemClick(null, null, layoutPosition, 0)
            }
        }
    }
}
