/*
 * Shows a list of room names in a drop-down popup and dims the host activity while it is open. The
 * constructor stores the rooms, the starting index and the item listener, then builds the list in
 * initView before setPopupWindow sizes the window around it. show works as a toggle: it opens the
 * popup at 0.4 window alpha, or dismisses it if it is already showing. The overridden dismiss puts
 * the alpha back to 1. A scroll listener reads the adapter's selectedPosition to pull the list
 * back to its start.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.library.common.util.DisplayUtils;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.adpater.RecyclerRoomAdapter;

import java.util.List;

public class RoomDetaiPopWindow extends PopupWindow {

    private static final String TAG = "RoomDetaiPopWindow";
    private RecyclerView mRecyclerView;
    private View mPopView;
    private Activity mContext;
    private View mParent;
    private List<String> mCurrentRooms;
    private int mCurrentRoomIndex;
    private RecyclerRoomAdapter.ItemListener mListener;

    /**
     * initView must run before setPopupWindow, because setPopupWindow installs mPopView as the
     * content view and both methods read mCurrentRooms.size(), so the list must not be null.
     */
    public RoomDetaiPopWindow(Activity context, View view, List<String> currentRooms, int index, RecyclerRoomAdapter.ItemListener listener) {
        super(context);
        this.mContext = context;
        this.mParent = view;
        this.mCurrentRooms = currentRooms;
        this.mListener = listener;
        this.mCurrentRoomIndex = index;
        initView();
        setPopupWindow();
    }

    private void initView() {
        Log.d(TAG, "initView: " + mCurrentRooms.size());
        mPopView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_room_detail, null);
        mRecyclerView = mPopView.findViewById(R.id.recycler_view);
        RecyclerRoomAdapter adapter = new RecyclerRoomAdapter(mPopView.getContext(), mCurrentRoomIndex, mListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A newState of 0 is RecyclerView.SCROLL_STATE_IDLE, so once scrolling settles
                // while the first item is selected, the list is forced back to position 0.
                int selectPos = adapter.selectedPosition;
                if (newState == 0 && selectPos == 0) {
                    mRecyclerView.scrollToPosition(0);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        adapter.setData(mCurrentRooms);
        adapter.notifyDataSetChanged();
        // Only an index above 4 scrolls the list: index 3 leaves it at the top, while index 7
        // scrolls so item 7 comes into view.
        if (mCurrentRoomIndex > 4) {
            mRecyclerView.scrollToPosition(mCurrentRoomIndex);
        }
    }

    private void setPopupWindow() {
        this.setContentView(mPopView);// 设置要显示的view
        // 修改PopupWindow的显示宽高
        this.setWidth(DisplayUtils.dip2px(mContext, 182));
        // Five or more rooms cap the window at 241dp and the list scrolls inside it; with 3 rooms
        // the window wraps its content.
        this.setHeight(mCurrentRooms.size() >= 5 ? DisplayUtils.dip2px(mContext, 241) : ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow可获得焦点
        this.setFocusable(true);
        // 设置PopupWindow的背景
        this.setBackgroundDrawable(null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Undoes the 0.4 dim that show applies, on every dismissal that goes through this
        // override.
        setBackgroundAlpha(1f);
    }


    /**
     * Alpha applies to the whole activity window: 1f is fully opaque and 0.4f dims it behind the
     * popup.
     */
    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = alpha;
        mContext.getWindow().setAttributes(lp);
    }

    public void show(View view) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            mPopView.setFocusable(true);
            mPopView.requestFocus();
            mPopView.setFocusableInTouchMode(true);
            setBackgroundAlpha(0.4f);

            mPopView.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // This is the anchor's LayoutParams height in pixels, and the negative y offset lifts
            // the popup by that amount so it covers the anchor. Only a fixed height gives a real
            // size here.
            int heightDip = view.getLayoutParams().height;
            RoomDetaiPopWindow.this.showAsDropDown(view,0,-heightDip);
        } else {
            dismiss();
        }
    }
}
