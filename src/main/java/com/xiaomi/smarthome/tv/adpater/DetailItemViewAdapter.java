/*
 * Feeds a list view with detail rows, one DetailItemView1 per ItemDetailV2Bean. A view is inflated
 * only when none is recycled, from one of two layouts chosen at construction, and its row view is
 * cached in a holder stored as the view's tag. Each getView call then rebinds every field from the
 * bean at that position, including value ranges, progress mode and arrow visibility.
 */
package com.xiaomi.smarthome.tv.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.DetailItemView1;
import com.xiaomi.smarthome.tv.ui.view.bean.ItemDetailV2Bean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DetailItemViewAdapter extends BaseAdapter {

    /**
     * A WeakReference does not keep the context reachable from the adapter.
     */
    private WeakReference<Context> mContext;
    /**
     * The adapter's own list; setDataSource copies elements into it rather than keeping the
     * caller's list.
     */
    private ArrayList<ItemDetailV2Bean> mDataSource = new ArrayList<>();
    /**
     * Picks the second layout when true; fixed once the adapter is built.
     */
    private boolean mIsCustomizeHeight = false;

    public DetailItemViewAdapter(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the current order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout choice only applies to new views; every view made by one adapter comes from
        // the same layout.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            if (mIsCustomizeHeight) {
                convertView = LayoutInflater.from(mContext.get()).inflate(R.layout.detail_item_layout_2, parent, false);
            } else {
                convertView = LayoutInflater.from(mContext.get()).inflate(R.layout.detail_item_layout, parent, false);
            }
            holder.view = convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        }

        // Both a new and a recycled view reach this point with a holder in their tag, so binding
        // is the same for both.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        bindData(position, holder);

        return convertView;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must do so for the list to redraw. A null
     * argument makes addAll throw.
     */
    public void setDataSource(ArrayList<ItemDetailV2Bean> dataSource) {
        mDataSource.clear();
        mDataSource.addAll(dataSource);
    }

    private void bindData(int position, ViewHolder holder) {
        ItemDetailV2Bean data = mDataSource.get(position);
        holder.view.setTitle(data.getTitle());
        holder.view.setContent(data.getContent());
        holder.view.setFocus(data.isFocus());
        holder.view.setSupportToggle(data.isSupportToggle());
        holder.view.setSupport(data.isSupport());
        // Index 0 is the current value and indexes 1 to 3 go to setFloatLimit, limits first. For
        // {5, 0, 10, 1} this calls setFloatLimit(0, 10, 1) then setFloatCurrent(5). With fewer
        // than four values the view keeps whatever limits it had.
        if (data.getExtraFloat() != null && data.getExtraFloat().length >= 4) {
            holder.view.setFloatLimit(data.getExtraFloat()[1], data.getExtraFloat()[2], data.getExtraFloat()[3]);
            holder.view.setFloatCurrent(data.getExtraFloat()[0]);
        }
        // Same layout as the float array: index 0 current, indexes 1 to 3 the limits.
        if (data.getExtraInt() != null && data.getExtraInt().length >= 4) {
            holder.view.setIntLimit(data.getExtraInt()[1], data.getExtraInt()[2], data.getExtraInt()[3]);
            holder.view.setIntCurrent(data.getExtraInt()[0]);
        }
        // In progress mode each positive press counter leads to one press call, however large the
        // counter is.
        if (data.isProcess()) {
            holder.view.startProcess();
            if (data.getOnDPadLeftPress() > 0) {
                holder.view.onDPadLeftPress();
            }

            if (data.getOnDPadRightPress() > 0) {
                holder.view.onDPadRightPress();
            }
        } else {
            holder.view.endProcess();
        }
        // Arrows are set on every bind, so a recycled view never keeps the previous row's state.
        if (!data.isHasArrows()) {
            holder.view.invisibleArrows();
        } else {
            holder.view.visibleArrows();
        }
    }


    public class ViewHolder {
        DetailItemView1 view;
    }

    /**
     * Same as the one-argument constructor, plus the layout choice.
     */
    public DetailItemViewAdapter(Context context, boolean isCustomizeHeight) {
        mContext = new WeakReference<Context>(context);
        mIsCustomizeHeight = isCustomizeHeight;
    }
}
