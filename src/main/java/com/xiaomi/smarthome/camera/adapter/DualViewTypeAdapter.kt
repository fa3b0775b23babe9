/*
 * Fills a popup list with three view-type choices (dual, fixed and panoramic) and reports the
 * user's pick through an AdapterView.OnItemClickListener. The init block builds the rows once from
 * string and drawable resources. The RecyclerView then calls onCreateViewHolder and
 * onBindViewHolder. Each holder's bindData sets the row's background by position, marks the row
 * equal to selectIndex with a check image and focus, and adds click and key listeners. A click
 * passes the row's layoutPosition and Back passes -1, so the listener tells a choice from a
 * dismissal by that value.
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

class DualViewTypeAdapter(
    private val context: Context,
    private val onItemClickListener: AdapterView.OnItemClickListener,
    private var selectIndex: Int
) : RecyclerView.Adapter<DualViewTypeAdapter.MsgReplyViewHolder>() {
    /**
     * The list is filled only in init, so getItemCount is 3 and rows keep insertion order: 0 is
     * dual, 1 is fixed and 2 is panoramic.
     */
    private var list: MutableList<ViewTypeSelectData> = ArrayList(3)

    init {
        list.add(ViewTypeSelectData(
            name = context.resources.getString(StringRes.dual_view_txt),
            icon = DrawableRes.dual_view_icon
        ))
        list.add(ViewTypeSelectData(
            name = context.resources.getString(StringRes.fixed_view_txt),
            icon = DrawableRes.fixed_view_icon
        ))
        list.add(ViewTypeSelectData(
            name = context.resources.getString(StringRes.panoramic_view_txt),
            icon = DrawableRes.pano_view_icon
        ))
    }

    override fun onBindViewHolder(holder: MsgReplyViewHolder, position: Int) {
        holder.bindData(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MsgReplyViewHolder {
        val view = LayoutInflater.from(context).inflate(LayoutIds.view_type_change_item, parent, false)
        return MsgReplyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    inner class MsgReplyViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun bindData(pos: Int) {
            val data = list[pos]
            // selectIndex is compared with layoutPosition for focus and the check mark, while the
            // data and background below use pos.
            val position = layoutPosition
            // 窗口弹出后通过requestFocus设置默认焦点
            if (position == selectIndex) {
                itemView.requestFocus()
            }
            // With three rows, 0 gets the top background, 2 (list.size - 1) gets the bottom one
            // and 1 gets the middle one. The 0 branch is checked first, so a one-row list would
            // get the top style.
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
            imageView.setVisible(position == selectIndex)
            // layoutPosition is read when the click happens, so the row's current place is
            // reported. The AdapterView and View arguments are null, so the listener can rely only
            // on the position.
            itemView.setOnClickListener {
                onItemClickListener.onItemClick(null, null, layoutPosition, 0)
            }

            itemView.setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                    // Only Back's down event is consumed, so the matching up event is not handled
                    // here.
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
