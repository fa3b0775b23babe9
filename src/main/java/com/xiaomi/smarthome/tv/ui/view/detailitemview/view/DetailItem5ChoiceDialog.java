/*
 * Full-screen dialog listing DetailViewItemBean5 switches. It uses the dialog_item_2 layout with
 * its own row layout. Each row shows the description, an on/off mark from isOpen and an icon
 * chosen from the bean's enable, disable and focus icon names. A disabled bean gets the disabled
 * icon and mark whatever its isOpen or focus. Clicks pass the bean to the listener, and after the
 * caller changes bean state, updateStatus rebinds every row.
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
import com.xiaomi.smarthome.tv.ui.view.detailitemview.bean.DetailViewItemBean5;

import java.util.List;

public class DetailItem5ChoiceDialog extends Dialog {
    private List<DetailViewItemBean5> list;
    /**
     * Held so that updateStatus can reach the adapter after the constructor.
     */
    private MyAdapter myAdapter;

    public DetailItem5ChoiceDialog(@NonNull Context context, String title, List<DetailViewItemBean5> list) {
        super(context);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        this.list = list;

        setContentView(R.layout.dialog_item_2);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        RecyclerView recyclerViewMode = findViewById(R.id.vgv_mode);
        myAdapter = new MyAdapter();
        recyclerViewMode.setAdapter(myAdapter);

        TextView tvTitle = findViewById(R.id.tv_dialog_title);
        tvTitle.setText(ResourceUtil.getString(getContext(), title));
    }

    private onItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Rebinds every row from the beans' current fields; call it after the beans' own updateStatus
     * so new isOpen and isEnable values appear.
     */
    public void updateStatus() {
        myAdapter.notifyDataSetChanged();
    }

    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
            DetailViewItemBean5 bean = list.get(position);
            myViewHolder.tvTitle.setText(ResourceUtil.getString(getContext(), bean.description));


            // Disabled overrides on/off. For example, with isOpen true and isEnable false,
            // selected_on is set first and then replaced by selected_unable below.
            if (bean.isOpen) {
                myViewHolder.ivIsSelected.setImageResource(R.drawable.selected_on);
            } else {
                myViewHolder.ivIsSelected.setImageResource(R.drawable.selected_off);
            }
            String icon_enable;
            if(bean.isEnable){
                icon_enable = bean.icon_enable;
            }else{
                icon_enable = bean.icon_disable;
                myViewHolder.ivIsSelected.setImageResource(R.drawable.selected_unable);
            }
            // Binding always uses the non-focus icon, so a row that already has focus shows
            // icon_focus only after its next focus change.
            myViewHolder.ivIcon.setImageResource(ResourceUtil.getDrawableResourceId(getContext(), icon_enable));

            myViewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(list.get(position));
                    }
                }
            });

            // Captures this bind's bean and holder; since the listener is replaced on each bind, a
            // reused holder uses its current bean.
            myViewHolder.llContainer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    String icon;
                    // Picks the focus or plain icon from the focus state, then a disabled bean
                    // overrides both icon and mark. A disabled row gaining focus still shows
                    // icon_disable and selected_unable.
                    if (b) {
                        myViewHolder.tvTitle.setSelected(true);
                        icon = bean.icon_focus;
                    } else {
                        myViewHolder.tvTitle.setSelected(false);
                        icon = bean.icon_enable;
                    }
                    if (!bean.isEnable) {
                        myViewHolder.ivIsSelected.setImageResource(R.drawable.selected_unable);
                        icon = bean.icon_disable;
                    }
                    myViewHolder.ivIcon.setImageResource(ResourceUtil.getDrawableResourceId(getContext(), icon));
                }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // The inflated row layout must contain the four ids that MyViewHolder looks up.
            return new MyViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.dialog_item_4_dialog_item, viewGroup, false));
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
        void onItemClick(DetailViewItemBean5 o);
    }
}
