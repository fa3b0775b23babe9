/*
 * Displays one card per device in a RecyclerView, each with two text lines and a vertical strip of
 * consumable entries built at bind time. setData swaps the backing list and redraws everything;
 * onBindViewHolder then reads a DevUiState by position and creates one ConsumableChildInfoItemView
 * per ConsumeItemUiState. The context passed to the constructor is used both to inflate the card
 * layouts and to construct those child views.
 */
package com.xiaomi.smarthome.tv.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.miio.consumables.ConsumeItemUiState;
import com.xiaomi.smarthome.miio.consumables.DevUiState;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.ConsumableChildInfoItemView;
import com.xiaomi.smarthome.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class RecyclerConsumablesAdapter extends RecyclerAdapterBase<RecyclerConsumablesAdapter.ViewHolder, DevUiState> {

    private Context context;

    private List<DevUiState> dataList;

    public RecyclerConsumablesAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void setData(List<DevUiState> datas) {
        // A null input becomes an empty list, so getData and onBindViewHolder always have a list
        // to read; a non-null list is kept by reference, so later outside changes to it show up on
        // the next bind.
        dataList = datas == null ? new ArrayList<>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        DevUiState devUiState = dataList.get(position);
        viewHolder.tvDeviceName.setText(devUiState.getFistLineText());
        viewHolder.tvRoomStatusName.setText(devUiState.getSecondLineText());

        // A recycled holder still carries the child views of the device it showed before, so the
        // container is cleared before rebuilding; without this, entries would pile up across
        // binds.
        viewHolder.llItemContainer.removeAllViews();
        List<ConsumeItemUiState> consumeItemUiStates = devUiState.getConsumeItemUiStates();
        for (int i = 0; i < CollectionUtils.size(consumeItemUiStates); i++) {
            ConsumeItemUiState consumeItemUiState = consumeItemUiStates.get(i);
            ConsumableChildInfoItemView itemView = new ConsumableChildInfoItemView(context);
            // Each child also gets its index within this device's consumable list, so three
            // consumables are built with 0, 1 and 2.
            itemView.updateUiModel(consumeItemUiState, i);
            itemView.setFocusable(true);
            viewHolder.llItemContainer.addView(itemView);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_consumable_item, viewGroup, false));
    }


    @Override
    public List<DevUiState> getData() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(dataList);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View consumableRoot;

        public TextView tvDeviceName;

        public TextView tvRoomStatusName;

        public LinearLayout llItemContainer;

        public ViewHolder(View view) {
            super(view);
            consumableRoot = view.findViewById(R.id.consumable_root);
            tvDeviceName = (TextView) view.findViewById(R.id.tv_device_name);
            tvRoomStatusName = (TextView) view.findViewById(R.id.tv_room_status_name);
            llItemContainer = (LinearLayout) view.findViewById(R.id.ll_item_container);
            view.setFocusable(true);
        }
    }
}
