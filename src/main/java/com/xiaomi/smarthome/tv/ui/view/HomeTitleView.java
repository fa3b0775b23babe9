/*
 * A TV home-screen title bar with three slots that the remote moves through: the room name, a
 * consumables status badge and a settings icon. The selection is kept in mCurrentIndex instead of
 * in normal focus traversal. onKeyDown moves the index with DPAD left and right, skipping the
 * badge slot while the badge is hidden, and selectTab turns the index into focus and selected
 * state. Enter or center runs itemOnClick for the chosen slot. setRoomInfo has to supply the
 * Activity, room names and listener before the room popup opens. showComsumbleData and
 * showOrHideSetting together decide badge visibility through isShowComsumble and isTitleShow.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.miio.consumables.ConsumablesViewDataHandler;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.adpater.RecyclerRoomAdapter;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.ui.ConsumablesActivity;
import com.xiaomi.smarthome.tv.ui.SettingsActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeTitleView extends RelativeLayout {
    private static final String TAG = "HomeTitleView";
    /**
     * Slot positions from left to right; onKeyDown moves mCurrentIndex between them by adding or
     * subtracting 1 or 2.
     */
    private static final int INDEX_ROOMNAME = 0;
    private static final int INDEX_COMSU = 1;
    private static final int INDEX_SETTING = 2;
    private Activity mContext;
    TextView mName;
    ConsumableStatusView consumableStatusView;
    ImageView mShowRooms;
    ImageView mSetting;
    /**
     * -1 means no slot is selected yet; selectTab and itemOnClick match no case for it, and the
     * first left or right press moves it into the 0..2 range.
     */
    private int mCurrentIndex = -1;
    private int mCurrentRoomIndex = 0;
    private List<String> mCurrentRooms = new ArrayList<>();
    private RecyclerRoomAdapter.ItemListener mItemListener;
    private RoomDetaiPopWindow mPopWindow;
    /**
     * Kept apart from the badge's visibility, so showOrHideSetting can bring the badge back after
     * hiding it.
     */
    private boolean isShowComsumble = false;//标志是否获取到耗材信息
    public boolean isTitleShow = true;//标志是否能显示顶部的View

    public HomeTitleView(Context context) {
        super(context);
        init(context);
    }

    public HomeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the title layout into this view and looks up the name text and the three slot
     * views.
     */
    private void init(Context context) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.activity_home_title, this);
        mName = rootView.findViewById(R.id.name);
        mShowRooms = rootView.findViewById(R.id.icon_show_rooms);
        mSetting = rootView.findViewById(R.id.icon_setting);
        consumableStatusView = rootView.findViewById(R.id.consumableStatusView);
    }

    /**
     * Runs the action of the selected slot, each first reporting a click statistic: 2 opens the
     * consumables screen, 1 opens a room list popup anchored on the room icon, 3 opens settings.
     */
    private void itemOnClick() {
        switch (mCurrentIndex) {
            case INDEX_COMSU:
                Log.d(TAG, "mComsuables onClick: ");
                STAT.mjtv.tv_click_main_act(2);
                ConsumablesActivity.launch(getContext());
                break;
            case INDEX_ROOMNAME:
                Log.d(TAG, "mShowRooms onClick: ");
                STAT.mjtv.tv_click_main_act(1);
                // The popup starts on mCurrentRoomIndex and needs the Activity and room list from
                // setRoomInfo.
                mPopWindow = new RoomDetaiPopWindow(mContext, mShowRooms, mCurrentRooms, mCurrentRoomIndex, new RecyclerRoomAdapter.ItemListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The outside listener hears the pick first; then the stored index and
                        // title text follow it, and the popup held in mPopWindow is dismissed.
                        if (mItemListener != null) {
                            mItemListener.onItemClick(position);
                        }
                        mCurrentRoomIndex = position;
                        mName.setText(mCurrentRooms.get(position));
                        mPopWindow.dismiss();
                    }
                });
                mPopWindow.show(mShowRooms);
                break;
            case INDEX_SETTING:
                STAT.mjtv.tv_click_main_act(3);
                getContext().startActivity(new Intent(getContext(), SettingsActivity.class));
                StatHelper.recordEnterSettingPage();
                break;
        }
    }

    /**
     * The chosen slot requests focus and is marked selected while the other two are cleared, so
     * only one slot looks active; an index outside 0..2 changes nothing.
     */
    private void selectTab() {
        Log.d(TAG, "selectTab: " + mCurrentIndex);
        switch (mCurrentIndex) {
            case INDEX_ROOMNAME:
                mShowRooms.requestFocus();
                mShowRooms.setSelected(true);
                consumableStatusView.clearFocus();
                consumableStatusView.setSelected(false);
                mSetting.clearFocus();
                mSetting.setSelected(false);
                break;
            case INDEX_COMSU:
                mShowRooms.clearFocus();
                mShowRooms.setSelected(false);
                consumableStatusView.requestFocus();
                consumableStatusView.setSelected(true);
                mSetting.clearFocus();
                mSetting.setSelected(false);
                break;
            case INDEX_SETTING:
                mShowRooms.clearFocus();
                mShowRooms.setSelected(false);
                consumableStatusView.clearFocus();
                consumableStatusView.setSelected(false);
                mSetting.requestFocus();
                mSetting.setSelected(true);
                break;
        }
    }

    @Override
    public void clearFocus() {
        // mCurrentIndex is kept, so a later selectTab or key press continues from the same slot.
        super.clearFocus();
        //失去焦点的时候清除掉所有状态以及选中的字体颜色等状态
        mShowRooms.clearFocus();
        mShowRooms.setSelected(false);
        consumableStatusView.clearFocus();
        consumableStatusView.setSelected(false);
        mSetting.clearFocus();
        mSetting.setSelected(false);
    }

    /**
     * Every path returns true, so each key down that reaches this view is consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.d(TAG, "onKeyDown: " + keyCode);
        // Enter and center act on the current slot even while settings is hidden, since this check
        // comes before the visibility check.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            Log.d(TAG, "onKeyDown onClick: " + mCurrentIndex);
            itemOnClick();
            return true;
        }
        //当设置隐藏的时候，按钮是被隐藏的.不出来的
        if (mSetting.getVisibility() == View.INVISIBLE) {
            // All other keys are swallowed here without moving the selection.
            Log.d(TAG, "onKeyDown : icon is hide");
            return true;
        }
        // Example: on the settings slot 2 with the badge hidden, left gives 2 - 2 = 0, the room
        // slot; with the badge shown it gives 2 - 1 = 1.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (mCurrentIndex == INDEX_ROOMNAME) {
                return true;
            }
            //如果耗材信息为可见的时候直接向前移动一次
            if (consumableStatusView.getVisibility() == View.VISIBLE) {
                mCurrentIndex--;
            } else {
                //如果耗材信息不可见的时候移动两次将耗材部分跳过去
                mCurrentIndex -= 2;
            }
            // From the unselected -1, left gives -2 or -3, which this pulls back to the room slot.
            if (mCurrentIndex < INDEX_ROOMNAME) {
                mCurrentIndex = INDEX_ROOMNAME;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (mCurrentIndex == INDEX_SETTING) {
                return true;
            }
            if (consumableStatusView.getVisibility() == View.VISIBLE) {
                mCurrentIndex++;
            } else {
                // From the room slot 0 with the badge hidden, 0 + 2 = 2 lands on settings.
                mCurrentIndex += 2;
            }

            // For example, from the badge slot 1 after the badge was hidden, 1 + 2 = 3 is pulled
            // back to 2.
            if (mCurrentIndex > INDEX_SETTING) {
                mCurrentIndex = INDEX_SETTING;
            }
        }
        // Other keys such as up and down also reach this point and only reapply the current slot.
        selectTab();
        return true;
    }


    /**
     * Starts the selection on the room slot and moves focus there.
     */
    public void selectFirstChild() {
        Log.d(TAG, "selectFirstChild: ");
        mCurrentIndex = 0;
        selectTab();
    }

    /**
     * 初始化顶部视图信息
     */
    public void setRoomInfo(Activity context, List<String> roomName, int defaultIndex, RecyclerRoomAdapter.ItemListener listener) {
        mContext = context;
        // Room names are copied into the view's own list, so later changes to the caller's list do
        // not reach the popup.
        mCurrentRooms.clear();
        mCurrentRooms.addAll(roomName);
        mItemListener = listener;
        mCurrentRoomIndex = defaultIndex;
        // defaultIndex is stored even when out of range; the title is set only when it points into
        // the list, e.g. 2 with three rooms sets it, 3 does not.
        if (mCurrentRooms.size() > defaultIndex) {
            mName.setText(mCurrentRooms.get(defaultIndex));
        }
    }

    /**
     * The badge shows only when data is present, count is above 0 and the title area may show,
     * with the shortage text formatted with count. isShowComsumble ignores isTitleShow: isShow
     * true with count 0 gives false.
     */
    public void showComsumbleData(boolean isShow, int count) {
        Log.d(TAG, "showComsumbleData: " + isShow + "  &&count = " + count);
        isShowComsumble = isShow && count > 0;
        if (isShow && isTitleShow && count > 0) {
            consumableStatusView.setVisibility(VISIBLE);
            consumableStatusView.setConsumableStatueText(ConsumablesViewDataHandler.INSTANCE.formatConsumableQuantityString(getResources().getString(R.string.consumables_unenough),count));
        } else {
            consumableStatusView.setVisibility(INVISIBLE);
        }
    }

    public ConsumableStatusView getConsumableStatusView(){
        return consumableStatusView;
    }

    /**
     * Hiding settings also freezes left and right navigation, because onKeyDown returns early
     * while the icon is INVISIBLE. The badge follows isShow only when consumable data was
     * reported; otherwise its visibility is left as it is.
     */
    public void showOrHideSetting(boolean isShow) {
        Log.d(TAG, "showOrHideSetting: " + isShow);
        this.isTitleShow = isShow;
        mSetting.setVisibility(isShow ? VISIBLE : INVISIBLE);
        if (isShowComsumble) {
            //如果显示设置耗材的logo才显示
            consumableStatusView.setVisibility(isShow ? VISIBLE : INVISIBLE);
        }
    }
}
