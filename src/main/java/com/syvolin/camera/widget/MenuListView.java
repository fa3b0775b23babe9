/*
 * Shows the items of a Menu as a vertical list in which checked items display a marker image.
 * Clicking a row toggles checkable items, refreshes the affected rows, records the row in
 * mLastClickedIndex and forwards the item to the listener. When a device id is set and the item's
 * title is not the video-quality string, the index is saved in SPUtil under DEVICE_QUALITY_KEY
 * plus the id, and init restores it later. init must run before the list is bound, because the
 * adapter reads mMenu and the inflater it sets.
 */
package com.syvolin.camera.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;

import com.xiaomi.smarthome.tv.core.utils.SPUtil;

public class MenuListView extends RecyclerView implements View.OnClickListener {

    private LayoutInflater mInflater;

    private SideMenu.OnMenuItemClickListener mListener;

    private Menu mMenu;

    private Context mContext;

    /**
     * Row index of the last click or restored selection; -1 means none, which is also what lets
     * init try the saved value.
     */
    private int mLastClickedIndex = -1;

    private String mDid;

    static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(ViewIds.title);
            right = itemView.findViewById(ViewIds.right);
        }

        public TextView title;
        public ImageView right;
    }

    class MenuAdapter extends Adapter<ItemViewHolder> {

        /**
         * The menu argument is not kept: binding and counting read the outer mMenu, so init
         * assigns it before creating this adapter.
         */
        public MenuAdapter(Context context, Menu menu) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            MenuItem item = mMenu.getItem(position);
            holder.title.setText(item.getTitle());
            holder.right.setVisibility(item.isChecked() ? VISIBLE : GONE);
            // Moves focus to the remembered row when that row is bound.
            if(position == mLastClickedIndex){
                ((View)holder.right.getParent()).requestFocus();
            }

        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = mInflater.inflate(LayoutIds.menu_item_layout, parent, false);
            v.setOnClickListener(MenuListView.this);
            return new ItemViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return mMenu.size();
        }
    }

    /**
     * Returns the index of the first item that is exclusive-checkable and checked, or -1; only
     * MenuItemImpl items, such as those built by a MenuBuilder, are considered.
     */
    private int findExclusiveCheckedItem(Menu menu) {
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            if (item instanceof MenuItemImpl) {
                if (((MenuItemImpl) item).isExclusiveCheckable()) {
                    if (item.isChecked()) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public MenuListView(Context context) {
        super(context);
    }

    public MenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Menu menu, String did) {
        mContext = getContext();
        mMenu = menu;
        mDid = did;

        // The saved index is used only when none is set yet, the device id is non-empty, the menu
        // has items and its first item is not titled video quality; a missing entry defaults to 0.
        // Otherwise the checked exclusive item is used.
        if (mLastClickedIndex == -1 && !TextUtils.isEmpty(mDid) && mMenu != null && mMenu.size() > 0 && !TextUtils.equals(mMenu.getItem(0).getTitle(), mContext.getString(StringRes.video_quality))) {
            mLastClickedIndex = SPUtil.get().getInt(DEVICE_QUALITY_KEY + mDid, 0);
        } else {
            mLastClickedIndex = findExclusiveCheckedItem(mMenu);
        }


        setLayoutManager(new LinearLayoutManager(mContext));
        setAdapter(new MenuAdapter(mContext, menu));
        // The bounds check keeps a saved index from a longer menu from reaching getItem.
        if (mLastClickedIndex >= 0 && menu.size() > mLastClickedIndex) {
            menu.getItem(mLastClickedIndex).setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        int position = getChildLayoutPosition(v);
        // A negative position means the view is not tied to an adapter row, so the click is
        // ignored.
        if (position < 0) return;
        MenuItem item = mMenu.getItem(position);
        if (item.isCheckable()) {
            item.setChecked(!item.isChecked());

            getAdapter().notifyItemChanged(position);
            // The previous row is rebound too, so its marker shows its current checked state.
            if (mLastClickedIndex != position) {
                getAdapter().notifyItemChanged(mLastClickedIndex);
            }
        }
        mLastClickedIndex = position;

        if (mListener != null) {
            mListener.onMenuItemClicked(item);
        }

        if (!TextUtils.isEmpty(mDid) && !TextUtils.equals(item.getTitle(), mContext.getString(StringRes.video_quality))) {
            SPUtil.get().putInt(DEVICE_QUALITY_KEY + mDid, mLastClickedIndex);
        }
    }

    public void setOnMenuItemClickListener(SideMenu.OnMenuItemClickListener listener) {
        mListener = listener;
    }

    public static final String DEVICE_QUALITY_KEY = "device_quliaty_key";
}
