/*
 * Shows the camera devices as a two-column grid that plays every visible cell live, and reports
 * the focused or clicked cell's index back to the hosting player activity. The list given to
 * setCameraDevices is read directly by the adapter and by the scroll and click handlers. A global
 * focus listener passes focused grid positions to an optional listener. Item focus and clicks
 * write the position into the activity's mIndex, and binding reads it back to restore focus.
 * Scrolling updates the first and last visible positions and toggles the up and down arrow icons.
 */
package com.xiaomi.cameragroup.player;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;

import java.lang.ref.WeakReference;
import java.util.List;

import app.res.LayoutIds;
import app.res.ViewIds;

public class CameraListFragment extends Fragment {

    private final static String TAG = "CameraListFragment";
    /**
     * First visible adapter position. It is also the position scrolled to when the view is
     * recreated, so the grid reopens where it was left.
     */
    private int mListScrollPosition = 0;
    /**
     * Last visible adapter position, refreshed on every scroll and click.
     */
    private int mLastScrollPosition = 0;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    private LayoutInflater mLayoutInflater;
    private List<TVCameraDevice> mCameras;
    private OnFocusedChildListener mOnFocusedChildListener = null;
    /**
     * Held weakly so the fragment does not keep the activity alive; every reader checks for null
     * and isFinishing before use.
     */
    private WeakReference<YiCamerasPlayerActivity> mActivity = null;
    private ImageView iconDown;
    private ImageView iconTop;

    /**
     * Registered on the whole view tree, so it sees focus moves anywhere in the window, and it
     * filters them down to grid cells itself.
     */
    private ViewTreeObserver.OnGlobalFocusChangeListener mFocusChangeListener =
            new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            if (mOnFocusedChildListener == null || newFocus == null) {
                return;
            }

            // Only direct children of the grid are item views, so focus landing on any other view
            // is ignored.
            if (newFocus.getParent() == mRecyclerView) {
                int position = mLayoutManager.getPosition(newFocus);
                LogUtil.d(TAG, "on focused camera: " + position);
                mOnFocusedChildListener.onFocusChild(position);
            }
        }
    };

    /**
     * Stores the activity only weakly. An instance built without this factory leaves mActivity
     * null, which every reader of it tolerates.
     */
    public static CameraListFragment newInstance(YiCamerasPlayerActivity activity) {
        CameraListFragment fragment = new CameraListFragment();
        fragment.setActivity(activity);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        View view = inflater.inflate(LayoutIds.camera_list_fragment, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(ViewIds.recycler_view);
        // Two columns, together with the half-width, half-height cells made in onCreateViewHolder,
        // give a 2x2 page of four cameras.
        mLayoutManager = new GridLayoutManager(container.getContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(new CameraListAdapter());
        mRecyclerView.setHasFixedSize(true);
        // Restores the saved first visible position when the view is rebuilt, for example 4 after
        // scrolling one page down.
        mLayoutManager.scrollToPosition(mListScrollPosition);
        // Paired with the removal in onDestroyView, so a rebuilt view never has two of these
        // registered.
        mRecyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusChangeListener);
        iconTop = (ImageView) view.findViewById(ViewIds.icon_top);
        iconDown = (ImageView) view.findViewById(ViewIds.icon_down);
        // More than four devices means more than one 2x2 page, so the down arrow starts visible.
        // The up arrow keeps its layout visibility until the first scroll.
        if(mCameras != null){
            if(mCameras.size() > 4){
                iconDown.setVisibility(View.VISIBLE);
            }
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mListScrollPosition = mLayoutManager.findFirstVisibleItemPosition();
                mLastScrollPosition = mLayoutManager.findLastVisibleItemPosition();
                Log.e(TAG, "onScrolled: " + mListScrollPosition + "  " + mLastScrollPosition);
                // Positions 0 and 1 form the top row, so the up arrow shows only once the first
                // visible item is past that row.
                if (mListScrollPosition < 2) {
                    iconTop.setVisibility(View.GONE);
                } else {
                    iconTop.setVisibility(View.VISIBLE);
                }

                // With 6 cameras, size - 2 is 4, so the down arrow hides once item 5 in the last
                // row is visible.
                if (mLastScrollPosition > mCameras.size() - 2) {
                    iconDown.setVisibility(View.GONE);
                } else {
                    iconDown.setVisibility(View.VISIBLE);
                }

            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration from onCreateView, and clearing the adapter lets go of the item
        // views and their players.
        mRecyclerView.getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusChangeListener);
        mRecyclerView.setAdapter(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the all-cameras view as what is playing whenever this list resumes.
        YiCamerasPlayerActivity.sCurrentPlayDid = "ALL";
    }

    /**
     * Immediately reports position 0, so the caller has a starting focus before any real focus
     * change. The listener must be non-null.
     */
    public void setOnFocusedChildListener(OnFocusedChildListener onFocusedChildListener) {
        mOnFocusedChildListener = onFocusedChildListener;
        mOnFocusedChildListener.onFocusChild(0);
    }

    private void setActivity(YiCamerasPlayerActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    /**
     * Turns a tapped cell into its adapter position, opens that camera alone in the activity and
     * logs the stat event. It then stores the index so the grid refocuses that cell when the list
     * is bound again.
     */
    private final View.OnClickListener mCameraItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The layout position doubles as the index into mCameras, because cells follow the
            // list order one to one.
            int index = mRecyclerView.getChildLayoutPosition(v);
            mListScrollPosition = mLayoutManager.findFirstVisibleItemPosition();
            mLastScrollPosition = mLayoutManager.findLastVisibleItemPosition();
            for (int i = mListScrollPosition; i <= mLastScrollPosition; i++) {
            }
            TVCameraDevice camera = mCameras.get(index);
            ((YiCamerasPlayerActivity) getActivity()).showOneCamera(camera, true, false);
            StatHelper.recordCameraActionEvent("camera_list_to_one");
            if (mActivity != null) {
                YiCamerasPlayerActivity activity = mActivity.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.mIndex = index;
                }
            }
        }
    };

    public void setCameraDevices(List<TVCameraDevice> cameras) {
        mCameras = cameras;
    }

    public interface OnFocusedChildListener {
        void onFocusChild(int position);
    }

    private class CameraListAdapter extends RecyclerView.Adapter<CameraViewHolder> {
        /**
         * Counts attachments over the adapter's lifetime and is only logged.
         */
        private int mSkipDelayCount;

        @Override
        public CameraViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(LayoutIds.camera_play_item, parent, false);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                // Each cell takes half the parent's width and height, for example 960x540 inside
                // 1920x1080, so this relies on the parent already being measured.
                layoutParams = new ViewGroup.LayoutParams(parent.getWidth() / 2, parent.getHeight() / 2);
            } else {
                layoutParams.width = parent.getWidth() / 2;
                layoutParams.height = parent.getHeight() / 2;
            }
            view.setLayoutParams(layoutParams);
            CameraViewHolder cameraViewHolder = new CameraViewHolder(view);

            view.setOnClickListener(mCameraItemClickListener);
            return cameraViewHolder;
        }

        @Override
        public void onBindViewHolder(CameraViewHolder holder, int position) {
            holder.setCameraDevice(mCameras.get(position));
            // The position is kept as a tag so the focus listener below can read the current index
            // from the view itself.
            holder.itemView.setTag(Integer.valueOf(position));
            // Set again on each bind, so a recycled view reports its new position rather than the
            // one it had before.
            holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    int index = (Integer) v.getTag();
                    if (mActivity != null) {
                        YiCamerasPlayerActivity activity = mActivity.get();
                        if (activity != null && !activity.isFinishing()) {
                            activity.mIndex = index;
                        }
                    }
                }
            });

            if (mActivity != null) {
                YiCamerasPlayerActivity activity = mActivity.get();
                if (activity != null && !activity.isFinishing()) {
                    // The cell whose index the activity remembers takes focus on bind, which is
                    // how focus returns to the last chosen camera.
                    if (position == activity.mIndex) {
                        holder.itemView.requestFocus();
                    }
                }
            }
        }

        @Override
        public void onViewAttachedToWindow(CameraViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Playback follows attachment: each cell that enters the window is activated at LOW
            // quality and started with the "list" code, and detaching only deactivates it.
            holder.mCameraView.setActive(true);
            holder.mCameraView.setQuality(TVCameraDevice.VideoQuality.LOW);
            mSkipDelayCount++;
            Log.e(TAG, "onViewAttachedToWindow: handleMessageDelay :" + mSkipDelayCount);
            holder.mCameraView.startPlay("list");
            LogUtil.e("guid", " onViewAttachedToWindow ");
        }

        @Override
        public void onViewDetachedFromWindow(CameraViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            LogUtil.e("guid", " onViewDetachedFromWindow ");
            holder.mCameraView.setActive(false);
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so the grid can be built before devices are set.
            return mCameras == null ? 0 : mCameras.size();
        }
    }

    private static class CameraViewHolder extends RecyclerView.ViewHolder {
        /**
         * Player wrapper created once per item view and reused when the holder is bound to another
         * device.
         */
        final CameraView mCameraView;

        public CameraViewHolder(View itemView) {
            super(itemView);
            mCameraView = new CameraViewImpl(itemView, 2);
        }

        public void setCameraDevice(TVCameraDevice device) {
            mCameraView.setCameraDevice(device);
        }

    }

}
