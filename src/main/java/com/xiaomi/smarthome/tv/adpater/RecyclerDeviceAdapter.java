/*
 * Feeds a room's device grid in which position 0 is always a header view for the room's scenes and
 * positions 1 and up hold one device each from mData. Focus is tracked twice: as an adapter
 * position and as a key, which is a device did, "camera" for a device without a did, or
 * "id_header". The key lets getFocusPosition recover the position after the list changes. Focus
 * listeners set in the view holder update both values and scroll the focused card toward the
 * middle, and cards that are detached or recycled have their refresh stopped.
 */
package com.xiaomi.smarthome.tv.adpater;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ui.view.HomeHeaderView;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class RecyclerDeviceAdapter extends RecyclerAdapterBase<RecyclerDeviceAdapter.MyViewHolder, Device> {
    public static final String CAMERA_TAG = "camera";
    public static final String FOCUS_ID_HEADER = "id_header";
    private static final String TAG = "RecyclerDeviceAdapter";
    private String mRoomId;
    private String mRoomName;
    private List<Device> mData = new ArrayList<>();
    private boolean mForceRefreshScene = true;

    /**
     * Set only by the header's listener when it reports whether the room has scenes.
     */
    private boolean isSceneEmpty = false;
    // 添加头部
    public static final int ITEM_TYPE_HEADER = 1;
    // 添加 item
    public static final int ITEM_TYPE_DEVICE = 2;

    /**
     * Adapter position of the focused item, header included; -1 makes getFocusPosition search by
     * mFocusItemDid instead.
     */
    public int focusPosition = -1;
    private String mFocusItemDid = "";
    private Activity mContext;
    private RecyclerView mRecyclerView;

    public RecyclerDeviceAdapter(Activity activity) {
        mContext = activity;
    }

    /**
     * recyclerView item position回到指定位置
     */
    public int getFocusPosition() {
        // A cached position wins. Without one, the stored key is looked up: the header key gives
        // 0, and a device key found at mData index i gives i plus the header count, so index 2
        // gives 3. A miss or an empty key returns -1 and clears the cache.
        if (focusPosition != -1) {
            return focusPosition;
        }
        if (TextUtils.isEmpty(mFocusItemDid)) {
            int result = -1;
            LogUtil.d(TAG, "focus device item pos is " + result);
            focusPosition = -1;
            return -1;
        } else {
            //处理header焦点
            if (TextUtils.equals(mFocusItemDid, FOCUS_ID_HEADER)) {
                return 0;// prop头部在position=0
            }
            //处理cardView焦点
            for (int i = 0; i < mData.size(); i++) {
                Device device = mData.get(i);
                // Devices without a did compare as CAMERA_TAG, the same key bindDevices puts in
                // the item tag.
                String did = device.did == null ? CAMERA_TAG : device.did;
                if (mFocusItemDid.equals(did)) {
                    focusPosition = i + getHeaderCount();
                    LogUtil.d(TAG, "focus device item pos is " + focusPosition);
                    return focusPosition;
                }
            }
        }
        int result = -1;
        LogUtil.d(TAG, "focus device item pos is " + result);
        focusPosition = -1;
        return -1;
    }

    /**
     * Refreshes only the first device with this did. The header offset is added to the index i
     * before it is passed to notifyItemChanged.
     */
    public void refreshItem(String did) {
        int deviceIndex = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (TextUtils.equals(did, mData.get(i).getDid())) {
                deviceIndex = i;
                break;
            }
        }
        if (deviceIndex != -1) {
            notifyItemChanged(deviceIndex + getHeaderCount());
        }
    }

    public void refreshOthers(boolean isForceRefreshScene) {
        // bindHeader reads this flag and then clears it, so a forced scene refresh happens on the
        // next header bind only.
        mForceRefreshScene = isForceRefreshScene;
        notifyItemChanged(0);
    }

    @Override
    public void setData(List<Device> datas) {
        // Replaces the contents of the same list object without notifying, so the caller must
        // refresh the view afterwards.
        mData.clear();
        if (datas != null) {
            mData.addAll(datas);
        }
    }

    /**
     * Maps an adapter index to a key: 0 is the header, and index n maps to mData entry n - 1, so 3
     * gives the did of mData.get(2). When n - 1 is past the end, the key keeps its old value while
     * focusPosition still takes the new index.
     */
    public void setFocusIndex(int index) {
        focusPosition = index;
        if (index < 0) {
            mFocusItemDid = "";
        } else if (index == 0) {
            mFocusItemDid = FOCUS_ID_HEADER;
        } else if (mData != null && mData.size() > focusPosition - 1) {
            mFocusItemDid = TextUtils.isEmpty(mData.get(focusPosition - 1).did) ? CAMERA_TAG : mData.get(focusPosition - 1).did;
        }
    }

    public void setRoomInfo(String roomId, String roomName) {
        mRoomId = roomId;
        mRoomName = roomName;
        // A new room forces the header to reload its scenes on the next bind.
        mForceRefreshScene = true;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //添加融合白卡Header
        if (position == 0) {
            holder.bindHeader();
        } else {
            // Device holders are kept out of the recycle pool, so the position captured by the
            // focus listener in bindDevices stays the row's real position.
            holder.setIsRecyclable(false);
            holder.bindDevices(mData.get(position - 1), position);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.d("jcj9", "onCreateViewHolder :viewType = " + viewType);
        View view;
        if (viewType == ITEM_TYPE_HEADER) {
            view = LayoutInflater.from(mContext).inflate(R.layout.tab_item_header, viewGroup, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.device_tab_view, viewGroup, false);
        }
        MyViewHolder holder = new MyViewHolder(view, viewType);
        return holder;
    }

    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        View itemView = holder.itemView;
        if (itemView instanceof DeviceTabView) {
            ((DeviceTabView) itemView).stopRefresh();
        }
    }

    @Override
    public void onViewRecycled(MyViewHolder holder) {
        Log.d("jcj9", "onViewRecycled: " + holder.itemView.getTag() + ", position: " + holder.getAdapterPosition());
        View itemView = holder.itemView;
        if (itemView instanceof DeviceTabView) {
            ((DeviceTabView) itemView).stopRefresh();
        }
    }

    @Override
    public List<Device> getData() {
        return mData;
    }

    public String getFocusItemDid() {
        return mFocusItemDid;
    }

    public int getHeaderCount() {
        return 1;
    }

    @Override
    public int getItemCount() {
        // Never below 1, because the header is counted even when there are no devices.
        if (mData == null || mData.size() == 0) {
            return getHeaderCount();
        }
        return mData.size() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ITEM_TYPE_HEADER;
        } else {
            return ITEM_TYPE_DEVICE;
        }
    }

    public boolean isSceneEmpty() {
        return isSceneEmpty;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public MyViewHolder(View v, int type) {
            super(v);
        }

        /**
         * 反射方法移动
         *
         * @param x          X方向移动距离
         * @param y          Y方向移动距离
         */
        private void scrollToAmount(RecyclerView view, int x, int y) {
            // Calls a smoothScrollBy overload that takes an interpolator and a 700 ms duration
            // through reflection; any failure to find or call it is only printed.
            try {
                Method first = view.getClass().getDeclaredMethod("smoothScrollBy", int.class, int.class, Interpolator.class, int.class);
                first.invoke(view, x, y, new AccelerateDecelerateInterpolator(), 700);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void scrollToMiddleH(View view) {
            View targetView = view;
            int height = targetView.getHeight();
            Rect rect = new Rect();
            mRecyclerView.getGlobalVisibleRect(rect);
            // For example, a view 200 high and a visible rect from 100 to 1000 give viewShowHeight
            // 800; with the view's top at 600, the list scrolls by 600 + 100 - 400 = 300 pixels.
            int viewShowHeight = rect.bottom - height;
            int top = targetView.getTop();
            Log.d(TAG,"scrollToMiddleH: "+height+"  "+rect.top+ "  "+rect.bottom+"  "+viewShowHeight+"  "+top);
            mRecyclerView.smoothScrollBy(0, top+rect.top - viewShowHeight / 2);
        }

        public void bindDevices(Device device, int position) {
            // The tag is the key recorded when this card gains focus, with CAMERA_TAG used when
            // the did is null.
            if (device.getDid() != null) {
                itemView.setTag(device.getDid());
            } else {
                itemView.setTag(CAMERA_TAG);
            }
            DeviceTabView deviceTabView = (DeviceTabView) itemView;
            deviceTabView.setDevice(device);
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Records both the key and the bound position so getFocusPosition can
                        // restore focus later, then centres the card.
                        mFocusItemDid = (String) itemView.getTag();
                        focusPosition = position;
                        LogUtil.d("adapter", "focus " + focusPosition);
                        scrollToMiddleH(v);
                    } else {
                        LogUtil.d("adapter", "unfocus ");
                    }
                    View itemView = MyViewHolder.this.itemView;
                    if (itemView instanceof DeviceTabView) {
                        ((DeviceTabView) itemView).onFocus(hasFocus);
                    }
                }
            });
        }

        public void bindHeader() {
            // Does nothing until setRoomInfo has supplied a non-empty room id, and
            // mForceRefreshScene stays set until a bind gets past this check.
            if (itemView instanceof HomeHeaderView && !TextUtils.isEmpty(mRoomId)) {
                ((HomeHeaderView) itemView).setRoomInfo(mRoomId, mRoomName, mContext);
                ((HomeHeaderView) itemView).setListener(new HomeHeaderView.HeaderListener() {
                    @Override
                    public void onHeaderFocus() {
                        //记录场景焦点
                        mFocusItemDid = FOCUS_ID_HEADER;
                        // Header focus leaves the same state that setFocusIndex(0) sets.
                        focusPosition = 0;
                    }

                    @Override
                    public void setSceneEmpty(boolean empty) {
                        Log.d(TAG, "setSceneEmpty: " + empty);
                        isSceneEmpty = empty;
                    }

                });
                ((HomeHeaderView) itemView).refreshView(mForceRefreshScene, mData == null || mData.size() == 0);
                mForceRefreshScene = false;
                itemView.setTag(FOCUS_ID_HEADER);
            }
        }
    }
}
