/*
 * Shows room names as a focusable list and reports clicks by position through ItemListener.
 * originPosition, given by the caller, picks the row that is focused and shows its icon when
 * bound. After that, focus changes move selectedPosition and the icon to whichever row has focus.
 */
package com.xiaomi.smarthome.tv.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.utils.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class RecyclerRoomAdapter extends RecyclerAdapterBase<RecyclerRoomAdapter.MyViewHolder, String> {
    public static final String TAG = "RecyclerRoomAdapter";
    private Context mContext;
    private ItemListener mItemListener;
    private List<String> mData = new ArrayList<>();
    /**
     * Position of the row that last gained focus, or of the origin row when it is bound; it is
     * public and read directly.
     */
    public int selectedPosition = 0;
    public int originPosition;

    public RecyclerRoomAdapter(Context context, int originPosition, ItemListener listener) {
        mContext = context;
        mItemListener = listener;
        this.originPosition = originPosition;
    }

    @Override
    public void setData(List<String> datas) {
        // Copies into the same list and does not notify, so the caller must refresh the view.
        mData.clear();
        if (datas != null) {
            mData.addAll(datas);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        // Binding the origin row resets selectedPosition to it and requests focus only if the row
        // does not already hold it; every other row is unselected, with its icon hidden.
        if (originPosition == position) {
            selectedPosition = position;
            if (!viewHolder.itemView.hasFocus()) {
                viewHolder.itemView.requestFocus();
            }
            viewHolder.itemView.setSelected(true);
            viewHolder.mRightIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemView.clearFocus();
            viewHolder.itemView.setSelected(false);
            viewHolder.mRightIcon.setVisibility(View.GONE);
        }
        viewHolder.mNameV.setText(mData.get(position));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    // The listener receives the position captured at bind time.
                    mItemListener.onItemClick(position);
                }
            }
        });
        viewHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Selection and the icon follow focus, so as the user moves, only the focused row
                // shows them.
                if (hasFocus) {
                    selectedPosition = position;
                    viewHolder.itemView.setSelected(true);
                    viewHolder.mRightIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.itemView.setSelected(false);
                    viewHolder.mRightIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public RecyclerRoomAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        Log.d(TAG, "onCreateViewHolder");
        View v = LayoutInflater.from(mContext).inflate(R.layout.room_tab_view, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public List<String> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView mNameV;
        private ImageView mRightIcon;

        public MyViewHolder(View v) {
            super(v);
            mNameV = (TextView) v.findViewById(R.id.room_name_v);
            mRightIcon = v.findViewById(R.id.icon);
            // Every row name uses the typeface from FontUtils.getTypefaceLanProMedium.
            mNameV.setTypeface(FontUtils.getTypefaceLanProMedium());
        }
    }

    public interface ItemListener {
        void onItemClick(int position);
    }
}
