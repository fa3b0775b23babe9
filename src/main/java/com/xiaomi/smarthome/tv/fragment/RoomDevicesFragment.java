/*
 * Shows one room's devices in a five-column grid. Adapter position 0 is a full-width item filling
 * its own row, and the devices follow from position 1. The constructor supplies the device list,
 * room id and name, and onActivityCreated binds them. It builds the adapter, layout manager,
 * spacing decoration and scroll listener. Later, refreshAll, onNewDeviceDataArrived and the
 * refresh methods rebind through the same adapter, while the public getters and focus helpers let
 * the host query and move focus. If a rebind comes while the list is scrolling or laying out, a
 * runnable posted to the decor view retries after 200 ms until the list is idle.
 */
package com.xiaomi.smarthome.tv.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.core.utils.ActivityUtils;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.library.common.util.DisplayUtils;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.adpater.RecyclerAdapterBase;
import com.xiaomi.smarthome.tv.adpater.RecyclerDeviceAdapter;
import com.xiaomi.smarthome.tv.ui.MainActivity;
import com.xiaomi.smarthome.tv.ui.view.HomeHeaderView;
import com.xiaomi.smarthome.tv.utils.MenuHelper;

import java.util.List;

/**
 * The fragment has a non-default constructor that takes its data directly, and this annotation
 * suppresses the lint check for it. With the empty constructor alone, the device list stays null
 * and the room id and name stay empty.
 */
@SuppressLint("ValidFragment")
public class RoomDevicesFragment extends Fragment {

    private static final String TAG = "RoomDevicesFragment";
    private static final String SCENE = "tab_scene";
    private static final String DEVICE = "tab_device";
    /**
     * The span lookup uses this column count, and the spacing decoration's modulus 5 must match
     * it. Changing one means changing the other.
     */
    public static final int ROOM_PAGE_DEVICE_COLUMN = 5;

    /**
     * TAB_TYPE and TAG both serve as Bundle keys. TAG holds the tabType string passed to the
     * constructor, and TAB_TYPE holds the tab kind.
     */
    private static final String TAB_TYPE = "tab_type";

    protected boolean mIsLazyLoaded = false;
    private boolean mIsPrepared = false;

    private String mRoomName = "";
    private String mRoomId = "";
    private boolean mHalfScreen = true;

    RecyclerView mRecyclerView;
    private RecyclerDeviceAdapter mAdapter;
    View mRoot;
    /**
     * Stays null until the constructor or refreshAll supplies a list. onActivityCreated passes
     * whatever it holds to the new adapter.
     */
    private List<Device> mDevices=null;
    private int mIndex=0;

    public RoomDevicesFragment() {
        super();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns the tabType that the constructor stored under the TAG key, and toString uses it as
     * well. Without arguments it returns "".
     */
    public String getCustomTag() {
        if (getArguments() != null) {
            return getArguments().getString(TAG, "");
        }
        return "";
    }

    /**
     * Reads the count from the layout manager, so it includes the position-0 item as well as the
     * devices. Returns 0 before onCreateView has run.
     */
    public int getCurrentContainerCount() {
        if (mRecyclerView != null) {
            return mRecyclerView.getLayoutManager().getItemCount();
        }
        return 0;
    }

    public String getFocusedItemDid() {
        if (mAdapter != null) {
            return mAdapter.getFocusItemDid();
        }
        return "";
    }

    public int getFocusedPosition() {
        if (mAdapter != null) {
            return mAdapter.getFocusPosition();
        }
        // Returns -1 before onActivityCreated has built the adapter.
        return -1;
    }

    public int getHeaderCount() {
        if (mAdapter != null) {
            return mAdapter.getHeaderCount();
        }
        return 0;
    }

    public RecyclerAdapterBase getAdapter() {
        return mAdapter;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public String getRoomName() {
        return mRoomName;
    }

    /**
     * The constructor always writes DEVICE under TAB_TYPE, so a fragment built with it reports
     * DEVICE. Without arguments this returns "", which makes isDeviceTab false and makes
     * onNewDeviceDataArrived ignore new data.
     */
    public String getTabType() {
        if (getArguments() != null) {
            return getArguments().getString(TAB_TYPE, DEVICE);
        }
        return "";
    }

    public boolean hasScrollTop() {
        // canScrollVertically(-1) is false only when the list cannot move further up, that is,
        // when it is at the top. mRecyclerView must already have been set by onCreateView.
        boolean hasScrollTop = !mRecyclerView.canScrollVertically(-1);
        Log.d(TAG, "hasScrollTop: " + hasScrollTop);
        return hasScrollTop;
    }

    public boolean isDeviceTab() {
        return getTabType().equals(DEVICE);
    }

    public boolean isDevicesHasFocus() {
        return mRecyclerView.hasFocus();
    }

    public boolean isSceneEmpty() {
        if (mAdapter != null) {
            return mAdapter.isSceneEmpty();
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is created here, after the activity exists. It starts with the list and room
        // info given to the constructor, or to refreshAll if that was called first.
        mAdapter = new RecyclerDeviceAdapter(getActivity());
        mAdapter.setHasStableIds(true);
        mAdapter.setData(mDevices);
        mAdapter.setRoomInfo(mRoomId, mRoomName);

        setAdapter(mAdapter);
        // Position 0 spans all five columns, so it gets a row of its own. Every other position
        // takes one column, which puts position 1 at the start of the second row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), ROOM_PAGE_DEVICE_COLUMN);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return ROOM_PAGE_DEVICE_COLUMN;
                } else {
                    return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setRecyclerView(mRecyclerView);
        // view type 2 is never kept in the recycled view pool
        mRecyclerView.getRecycledViewPool().setMaxRecycledViews(2, 0);

        // Every cell, including position 0, gets this value as its bottom offset for vertical
        // spacing.
        int mRoomItemOffset = getResources().getDimensionPixelSize(R.dimen.scene_item_offset);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                final int position = parent.getChildAdapterPosition(view);
                Log.d(TAG, "getItemOffsets: " + position);
                outRect.bottom = mRoomItemOffset;
                if (position == 0) {
                    // The full-width item gets only the bottom offset and no side insets.
                    return;
                } else {
                    // Finds the column of a device cell: position 1 gives index 0, and position 7
                    // gives (7-1)%5 = 1, so left 3dp and right 9dp. In every column left plus
                    // right totals 12dp, so all cells shrink equally. Neighbouring cells sit 15dp
                    // apart (12+3, 9+6, 6+9, 3+12), with no inset at the outer grid edges.
                    final int index = (position - 1) % 5;
                    switch (index) {
                        case 0:
                            outRect.left = 0;
                            outRect.right = DisplayUtils.dp2px(getContext(), 12);
                            break;
                        case 1:
                            outRect.left = DisplayUtils.dp2px(getContext(), 3);
                            outRect.right = DisplayUtils.dp2px(getContext(), 9);
                            break;
                        case 2:
                            outRect.left = DisplayUtils.dp2px(getContext(), 6);
                            outRect.right = DisplayUtils.dp2px(getContext(), 6);
                            break;
                        case 3:
                            outRect.left = DisplayUtils.dp2px(getContext(), 9);
                            outRect.right = DisplayUtils.dp2px(getContext(), 3);
                            break;
                        case 4:
                            outRect.left = DisplayUtils.dp2px(getContext(), 12);
                            outRect.right = 0;
                            break;
                        default:
                            break;
                    }

                }

            }
        });
        // With no item animator, notifyDataSetChanged rebinds cells without change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops and the list is at the top, the host is told to show its
                // setting entry, but only if it is a MainActivity.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(-1) 将返回true如果视图可以向上滚动，否则返回false
                    if(!recyclerView.canScrollVertically(-1) && getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).showSetting();
                    }
                }
            }
        });
        // Avoids notifying the adapter during scrolling or layout. In that case the refresh
        // runnable is removed and re-posted to the decor view, so at most one copy is queued.
        // Otherwise the adapter is notified at once, provided the activity is not finishing or
        // destroyed.
        if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || mRecyclerView.isInLayout() || mRecyclerView.isComputingLayout()) {
            getActivity().getWindow().getDecorView().removeCallbacks(mDeviceListRefreshRunnable);
            getActivity().getWindow().getDecorView().post(mDeviceListRefreshRunnable);
        } else {
            if (mAdapter != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain home_devices_list, because every method that touches
        // mRecyclerView relies on this lookup.
        mRoot = inflater.inflate(R.layout.room_device_pager_fragment_new, container, false);
        mRecyclerView = mRoot.findViewById(R.id.home_devices_list);
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The runnable is queued on the decor view, which outlives the fragment, so a pending
        // refresh is dropped here.
        getActivity().getWindow().getDecorView().removeCallbacks(mDeviceListRefreshRunnable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the lazy-load flags and drops any position check still queued on the list.
        mIsLazyLoaded = false;
        mIsPrepared = false;
        mRecyclerView.removeCallbacks(mCheckPositionRunnable);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d(TAG, "setUserVisibleHint: " + isVisibleToUser);
        // Acts only when the fragment becomes visible and the adapter exists; it then calls the
        // adapter's refreshOthers(false). A hint that arrives before onActivityCreated does
        // nothing.
        if (isVisibleToUser) {
            Log.d(TAG, "setUserVisibleHint: " + mRoomId + "   " + mRoomName);
            if (mAdapter != null) {
                mAdapter.refreshOthers(false);
            }
        }
    }

    public void onVisible() {
    }

    public void onNewDeviceDataArrived(List<Device> newList) {
        //判断tab类型是否是DEVICE，且数据集不为空
        if (getAdapter() != null && newList != null && getTabType().equals(DEVICE)) {
                // Replaces the stored list and rebinds the whole grid. The room id and name are
                // left unchanged.
                mDevices = newList;
                mAdapter.setData(mDevices);
                mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores DEVICE under TAB_TYPE whatever tabType is, and keeps tabType under TAG for
     * getCustomTag. The list, room id, name and index go into fields, not into the arguments.
     */
    public RoomDevicesFragment(Context context, List<Device> deviceList, String tabType, String roomId, String roomName, int index) {
        Bundle args = new Bundle();
        args.putString(TAB_TYPE, DEVICE);
        args.putString(TAG, tabType);
        setArguments(args);
        setRoomName(roomName);
        mRoomId = roomId;
        mDevices = deviceList;
        mIndex = index;
    }

    /**
     * The wait, in milliseconds, before the refresh runnable checks again while the list is busy.
     */
    private static final long DATA_REFRESH_DELAY = 200;

    private Runnable mDeviceListRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops if the fragment was detached between posting and running.
            if (isDetached()){
                return;
            }
            //判断RecyclerView的滚动状态是否为SCROLL_STATE_IDLE（即停止状态）
            if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE || mRecyclerView.isInLayout() || mRecyclerView.isComputingLayout()) {
                // Re-queues itself 200 ms later, removing any queued copy first. It keeps doing so
                // until the list is idle and not laying out, then notifies the adapter.
                getActivity().getWindow().getDecorView().removeCallbacks(mDeviceListRefreshRunnable);
                getActivity().getWindow().getDecorView().postDelayed(mDeviceListRefreshRunnable, DATA_REFRESH_DELAY);
            } else {
                if (mAdapter != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };


    private Runnable mCheckPositionRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the on-screen x of the first laid-out child. A positive x shows the menu
            // holder, and zero or less hides it. If there is no child, nothing changes.
            if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                final View childAt =  mRecyclerView.getLayoutManager().getChildAt(0);
                if (childAt != null) {
                    final int[] location = new int[2];
                    childAt.getLocationOnScreen(location);

                    if (location[0] > 0) {
                        MenuHelper.setMenuHolderVisible(true);
                    } else {
                        MenuHelper.setMenuHolderVisible(false);
                    }
                }
            }
        }
    };

    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        // Passes the event straight to the list; keyCode is not used. Returns false before the
        // view exists.
        return mRecyclerView != null && mRecyclerView.dispatchKeyEvent(event);
    }

    public void refreshAll(String roomId, String roomName, List<Device> deviceList) {
        try {
            // deviceList.size() runs before any field is set. A null list therefore throws here,
            // and the catch leaves all fields unchanged.
            Log.d(TAG, "refreshAll: " + roomId + "  " + roomName + "  " + deviceList.size());
            mRoomId = roomId;
            mRoomName = roomName;
            mDevices = deviceList;
            // The fields are saved even when there is no adapter yet, so onActivityCreated binds
            // the latest values later.
            if (getAdapter() == null || ActivityUtils.isActivityDestroyed(getActivity())) {
                return;
            }
            // runOnUiThread runs the rebind at once if already on the UI thread and posts it
            // otherwise, so callers may use any thread.
            getActivity().runOnUiThread(() -> {
                mAdapter.setRoomInfo(mRoomId, mRoomName);
                mAdapter.setData(mDevices);
                mAdapter.notifyDataSetChanged();
            });
        } catch (Exception e) {
        }
    }

    public void refreshList() {
        Log.d(TAG, "refreshList: ");
        try {
            if (getAdapter() == null || ActivityUtils.isActivityDestroyed(getActivity())) {
                return;
            }
            // Rebinds the current data only; the room info and list stay as they are.
            getActivity().runOnUiThread(() -> getAdapter().notifyDataSetChanged());
        } catch (Exception e) {
        }
    }


    public void refreshOthers(boolean needRefreshAll) {
        Log.d(TAG, "refreshOthers: ");
        try {
            if (getAdapter() == null || ActivityUtils.isActivityDestroyed(getActivity())) {
                return;
            }
            getActivity().runOnUiThread(() -> {
                if (mAdapter != null) {
                    mAdapter.refreshOthers(needRefreshAll);
                }
                if (mRecyclerView != null) {
                // After the adapter refresh, the list jumps back to its first position.
                mRecyclerView.scrollToPosition(0);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Focuses the first item; on a first refresh with no scenes, the first device (position 1) is focused instead.
     */
    public void selectFirstChild(boolean firstRefresh)  {
        if (mRecyclerView != null) {
            int firstItemPosition = firstRefresh && isSceneEmpty() ? 1 : 0;
            LogUtil.d(TAG, "firstRefresh, selectFirst device in fragment  firstItemPosition = " + firstItemPosition);
            // findViewHolderForAdapterPosition returns null when that position is not laid out,
            // for example before the first layout pass. In that case neither focus nor the
            // adapter's focus index changes.
            final RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(firstItemPosition);
            if (viewHolder != null && viewHolder.itemView != null) {
                LogUtil.d(TAG, "firstRefresh, do selectFirstChild");
                viewHolder.itemView.requestFocus();
                if (viewHolder.itemView instanceof HomeHeaderView) {
                    ((HomeHeaderView) viewHolder.itemView).selectFirstChild();
                }
                if (mAdapter != null) {
                    mAdapter.setFocusIndex(firstItemPosition);
                }
            }
        }
    }

    public void selectToDevice()  {
        if (mRecyclerView != null) {
            LogUtil.d(TAG,"firstRefresh, selectFirstChild in fragment");
            // Position 1 is the first device cell, right after the full-width item at position 0.
            final RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(1);
            if (viewHolder != null && viewHolder.itemView != null) {
                LogUtil.d(TAG,"firstRefresh, do selectFirstChild");
                viewHolder.itemView.requestFocus();
                if (mAdapter != null) {
                    mAdapter.setFocusIndex(1);
                }
            }
        }
    }

    public void setAdapter(RecyclerDeviceAdapter adapter) {
        // A null argument is ignored and the current adapter is kept. This only replaces the
        // field; attaching the adapter to the list happens in onActivityCreated.
        if (adapter != null) {
            mAdapter = adapter;
        }
    }

    public void setFocusedPosition(int position) {
        if (mAdapter != null) {
            mAdapter.setFocusIndex(position);
        }
    }

    public void setRoomName(String roomName) {
        mRoomName = roomName;
    }

    public boolean checkLeftEdgeOutScreen() {
        return false;
    }

    @Override
    public String toString() {
        return getCustomTag();
    }
}
