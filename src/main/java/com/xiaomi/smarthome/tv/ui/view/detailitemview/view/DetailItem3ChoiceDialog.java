/*
 * Full-screen dialog that lists ValueBean entries in a RecyclerView. Each row shows a description
 * and an icon, both resolved by name through ResourceUtil, plus a mark that reflects isSelected. A
 * click hands that row's bean to the listener set with setOnItemClickListener. The dialog neither
 * changes isSelected nor rebinds rows, so any change in selection is up to the caller.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.ResourceUtil;
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.ValueListBaseItemBean;

import java.util.List;

public class DetailItem3ChoiceDialog extends Dialog {
    private List<ValueListBaseItemBean.ValueBean> list;


    public DetailItem3ChoiceDialog(@NonNull Context context, String title, List<ValueListBaseItemBean.ValueBean> list) {
        super(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // Kept by reference and read at bind time; its size sets the row count, so it must not be
        // null.
        this.list = list;

        setContentView(R.layout.dialog_item_2);

        // Set after the content view, which sizes a floating window to wrap content, so the
        // dialog fills the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        RecyclerView recyclerViewMode = findViewById(R.id.vgv_mode);
        MyAdapter adapter = new MyAdapter();
        recyclerViewMode.setAdapter(adapter);

        TextView tvTitle = findViewById(R.id.tv_dialog_title);

        tvTitle.setText(ResourceUtil.getString(getContext(), title));
    }

    /**
     * May stay null, and clicks are then ignored. It can be set after construction because the
     * click handler reads the field only when a click happens.
     */
    private onItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
            ValueListBaseItemBean.ValueBean bean = list.get(position);
            myViewHolder.tvTitle.setText(ResourceUtil.getString(getContext(), bean.description));

            myViewHolder.ivIcon.setImageResource(ResourceUtil.getDrawableResourceId(getContext(), bean.iconString));


            // Both branches set an image because holders are reused; without the else branch a
            // recycled row would keep the previous row's selected mark.
            if (bean.isSelected) {
                myViewHolder.ivIsSelected.setImageResource(R.drawable.is_selected);
            } else {
                myViewHolder.ivIsSelected.setImageResource(R.drawable.detail_item_2_dialog_selected_bg);
            }

            // Listeners are replaced on every bind, so a reused holder reports the bean at its
            // current position, looked up again at click time.
            myViewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(list.get(position));
                    }
                }
            });

            myViewHolder.llContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Title selection follows focus in both directions, so a reused holder never
                    // keeps a stale selected state.
                    if (b) {
                        myViewHolder.tvTitle.setSelected(true);
                    } else {
                        myViewHolder.tvTitle.setSelected(false);
                    }
                }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated against the parent with attachToRoot false, so the RecyclerView's layout
            // params apply and the RecyclerView attaches the view itself.
            return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.dialog_item_2_dialog_item, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvTitle;
        public ImageView ivIsSelected;
        public LinearLayout llContainer;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivIsSelected = itemView.findViewById(R.id.iv_selected);
            tvTitle = itemView.findViewById(R.id.tv_title);
            llContainer = itemView.findViewById(R.id.ll_container);
        }
    }


    public interface onItemClickListener {
        void onItemClick(ValueListBaseItemBean.ValueBean o);
    }
}
