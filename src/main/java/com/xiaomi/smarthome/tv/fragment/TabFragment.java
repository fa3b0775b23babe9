/*
 * Shows one tab's grid of devices in a ScaleRecyclerView, and builds its layout manager and
 * adapter only once the view exists and the tab is visible. newDeviceInstance stores the tab type
 * and tag in the fragment arguments, while the adapter and room name are held directly on the
 * instance. onActivityCreated and setUserVisibleHint both call lazyLoad, whose two flags make
 * setup run once per view, and onDestroyView clears them so a recreated view is set up again. When
 * scrolling stops, a delayed check of the first child's screen position shows or hides the menu
 * holder.
 */
package com.xiaomi.smarthome.tv.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.core.utils.ActivityUtils;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.adpater.RecyclerAdapterBase;
import com.xiaomi.smarthome.tv.adpater.RecyclerDeviceAdapter;
import com.xiaomi.smarthome.tv.callback.DevicesDiffCallback;
import com.xiaomi.smarthome.tv.copyfromleanback.GridLayoutManager;
import com.xiaomi.smarthome.tv.ui.view.recyclerview.ScaleRecyclerView;
import com.xiaomi.smarthome.tv.utils.MenuHelper;
import com.xiaomi.smarthome.tv.utils.UiUtils;

import java.util.List;

@SuppressLint("ValidFragment")
public class TabFragment extends Fragment {
    /**
     * TAG and TAB_TYPE are argument keys; DEVICE and SCENE are the two values stored under
     * TAB_TYPE.
     */
    private static final String TAG = "tag";
    private static final String TAB_TYPE = "tab_type";
    private static final String DEVICE = "tab_device";
    private static final String SCENE = "tab_scene";
    View mRoot;
    ScaleRecyclerView mRecyclerView;
    TextView mNoDevicesTip;
    TextView mRoomNameV;
    /**
     * Set once lazyLoad has finished setup for the current view, so later visibility changes do
     * not add a second scroll listener or layout manager.
     */
    protected boolean mIsLazyLoaded = false;
    /**
     * True only between onActivityCreated and onDestroyView, when the view fields are bound.
     */
    private boolean mIsPrepared = false;
    private String mRoomName = "";
    private RecyclerAdapterBase mAdapter;

    /**
     * Always creates a DEVICE tab; the adapter and room name live in fields rather than in the
     * arguments Bundle.
     */
    public static TabFragment newDeviceInstance(Activity ctx, List<Device> devices, String tagName, String roomName) {
        TabFragment ret = new TabFragment();
        Bundle args = new Bundle();
        args.putString(TAB_TYPE, DEVICE);
        args.putString(TAG, tagName);

        ret.setArguments(args);
        RecyclerDeviceAdapter adapter = new RecyclerDeviceAdapter(ctx);
        adapter.setData(devices);
        ret.setAdapter(adapter);
        ret.setRoomName(roomName);
        return ret;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tab_layout, container, false);
        mRoot = root;

        mRecyclerView = root.findViewById(R.id.recycler);
        mNoDevicesTip = root.findViewById(R.id.no_devices_in_room);
        mRoomNameV = root.findViewById(R.id.room_txt);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIsPrepared = true;
        lazyLoad();
    }

    /**
     * Needs all three conditions, so the call order does not matter: if setUserVisibleHint(true)
     * comes before onActivityCreated, mIsPrepared is still false and nothing happens, and the
     * later onActivityCreated call does the setup.
     */
    private void lazyLoad() {
        if (getUserVisibleHint() && mIsPrepared && !mIsLazyLoaded) {
            GridLayoutManager glm = new GridLayoutManager(mRecyclerView);
            // Scene tabs use 5dp item spacing and every other type uses 24dp; getTabType returns
            // "" rather than null, so equals cannot fail here.
            if (getTabType().equals(SCENE)) {
                glm.setItemMargin(UiUtils.dip2px(getContext(), 5.0F));
            } else {
                glm.setItemMargin(UiUtils.dip2px(getContext(), 24.0F));
            }
            glm.setGravity(Gravity.CENTER_VERTICAL);
            glm.setPruneChild(false);
            glm.setFocusOutAllowed(true,true);
            mRecyclerView.setFocusScrollStrategy(1);
            mRecyclerView.setLayoutManager(glm);
            mRecyclerView.setAdapter(mAdapter);
            // On each idle state, any pending check is removed before a new one is posted, so a
            // burst of scroll stops leaves only one check running 200 ms after the last stop.
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (mRecyclerView != null) {
                            mRecyclerView.removeCallbacks(mCheckPositionRunnable);
                            mRecyclerView.postDelayed(mCheckPositionRunnable, 200L);
                        }
                    }
                }
            });
            // An empty or null room name hides the label entirely instead of showing a blank.
            if (TextUtils.isEmpty(mRoomName)) {
                mRoomNameV.setVisibility(View.GONE);
            } else {
                mRoomNameV.setText(mRoomName);
                mRoomNameV.setVisibility(View.VISIBLE);
            }
            mIsLazyLoaded = true;
        }
    }

    /**
     * Skips the check when the activity is gone or finishing or the fragment is detached. If the
     * first child's left edge is at or past the screen's left edge (for example x = -40), the menu
     * holder is hidden; at x = 120 it is shown. With no children, the menu state is left
     * unchanged.
     */
    private Runnable mCheckPositionRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
                View child = mRecyclerView.getLayoutManager().getChildAt(0);
                if (child != null) {
                    int[] loc = new int[2];
                    child.getLocationOnScreen(loc);
                    if (loc[0] <= 0) {
                        MenuHelper.setMenuHolderVisible(false);
                    } else {
                        MenuHelper.setMenuHolderVisible(true);
                    }
                }

            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting both flags makes lazyLoad rebuild the list for the next view, and removing the
        // pending check stops it from touching a recycler that is being torn down.
        mIsLazyLoaded = false;
        mIsPrepared = false;
        mRecyclerView.removeCallbacks(mCheckPositionRunnable);
    }

    /**
     * Acts only for device tabs that have an adapter and a non-null list. When the menu is showing
     * and nothing in the list is focused, the whole list is replaced and redrawn; otherwise only
     * the changed items are updated.
     */
    public void onNewDeviceDataArrived(List<Device> devices) {
        if (getAdapter() != null && devices != null && getTabType().equals(DEVICE)) {
            if (MenuHelper.isShow() && mRecyclerView != null && mRecyclerView.getCurrentPos() == RecyclerView.NO_POSITION) {
                getAdapter().setData(devices);
                getAdapter().notifyDataSetChanged();
            } else {
                // The diff must be computed from the old data before setData replaces it; after
                // that the old list is no longer in the adapter.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DevicesDiffCallback(getAdapter().getData(), devices));
                getAdapter().setData(devices);
                diffResult.dispatchUpdatesTo(getAdapter());//局部局部刷新
            }
        }
    }

    public RecyclerAdapterBase getAdapter() {
        return mAdapter;
    }

    /**
     * A null adapter is ignored, so the previous one stays in place.
     */
    public void setAdapter(RecyclerAdapterBase adapter) {
        if (adapter != null) {
            mAdapter = adapter;
        }
    }

    /**
     * Returns 0 until onCreateView has bound the recycler.
     */
    public int getCurrentContainerCount() {
        if (mRecyclerView != null) {
            return mRecyclerView.getLayoutManager().getItemCount();
        }

        return 0;
    }

    public boolean isDeviceTab() {
        return getTabType().equals(DEVICE);
    }
    /**
     * 获取当前tab的布局的tag
     */
    public String getCustomTag() {
        return getArguments() != null ? getArguments().getString(TAG, "") : "";
    }
    /**
     * 获取当前tab的type
     * tab type : "tab_device"/"tab_scene"
     */
    public String getTabType() {
        // Defaults to DEVICE when the key is absent, but returns "" when there are no arguments,
        // so such a tab is neither a device tab nor a scene tab.
        return getArguments() != null ? getArguments().getString(TAB_TYPE, DEVICE) : "";
    }

    /**
     * Shows either the empty-room tip or the list, depending on whether the layout manager has any
     * items, and brings the shown view to the front so it is drawn above the other.
     */
    public void onVisible() {
        if (mRecyclerView != null) {
            if (mRecyclerView.getLayoutManager().getItemCount() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                mNoDevicesTip.setVisibility(View.VISIBLE);
                mNoDevicesTip.bringToFront();
            } else {
                mNoDevicesTip.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mRecyclerView.bringToFront();
            }
        }
    }

    /**
     * Only a RecyclerDeviceAdapter can refresh a single item by device id; for any other adapter
     * the call does nothing.
     */
    public void refreshItem(String did) {
        if (mAdapter instanceof RecyclerDeviceAdapter) {
            ((RecyclerDeviceAdapter) mAdapter).refreshItem(did);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming hidden does not undo setup; only becoming visible can trigger the first load.
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * Returns false, meaning the key was not handled, when no view exists yet.
     */
    public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
        return mRecyclerView != null && mRecyclerView.dispatchKeyEvent(keyCode, event);
    }

    public void setRoomName(String roomName) {
        mRoomName = roomName;
    }

    public void refreshList() {
        try {
            // The refresh is posted to the UI thread so it can be called from any thread; any
            // exception is caught and dropped without a message.
            if (getAdapter() != null && !ActivityUtils.isActivityDestroyed(getActivity())) {
                getActivity().runOnUiThread(() -> getAdapter().notifyDataSetChanged());
            }
        } catch (Exception e) {
        }
    }

    public boolean checkLeftEdgeOutScreen() {
        if (mRecyclerView != null) {
            return mRecyclerView.checkLeftEdgeOutScreen();
        }

        return false;
    }

    @Override
    public String toString() {
        // Lists print tabs by their layout tag, which is "" when the tab has no arguments.
        return getCustomTag();
    }

    public void selectFirstChild() {
        if (mRecyclerView != null) {
            mRecyclerView.selectChildAtFirst();
        }
    }
}
