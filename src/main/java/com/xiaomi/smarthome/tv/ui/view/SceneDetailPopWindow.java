/*
 * Offers up to three scene actions (edit, sort, top) in a popup driven by D-pad keys. show dims
 * the activity, attaches this class as the key listener on the popup view and re-arms isFirst.
 * onKey filters repeated keys, swallows the first confirm press, and moves the highlight with up
 * and down through changeTab. A later confirm calls selectTab, which sends a local broadcast with
 * the current tab and then dismisses. When isOnlyEdit is set, only the edit row is visible and
 * up/down are left unhandled.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.smarthome.library.common.util.DisplayUtils;
import com.xiaomi.smarthome.tv.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SceneDetailPopWindow extends PopupWindow implements View.OnKeyListener {

    private static final String TAG = "SceneDetailPopWindow";
    private Activity mContext;
    private View mPopView;
    private View mParent;
    /**
     * Starts at TAB_EDIT and is not reset by show, so a reopened popup keeps the last tab.
     */
    private int mCurrentTab = 1;
    private RelativeLayout mRlEdit, mRlSort, mRlTop;
    private ImageView mIvEdit, mIvSort, mIvTop;
    private TextView mTvEdit, mTvSort, mTvTop;
    private boolean isOnlyEdit;

    /**
     * Repeat filter state: the same key arriving within mTimePeriod ms of the last accepted key is
     * swallowed. The period starts at 600 and is lowered to 300 for good after the first key that
     * gets past the filter and the first-confirm check.
     */
    private long mLastKeyDownTime = 0;
    private int mLastKeyCode = 0;
    private long mTimePeriod = 600;
    private boolean isFirst = true;

    public SceneDetailPopWindow(Activity context, View view, boolean isOnlyEdit) {
        super(context);
        this.mContext = context;
        this.mParent = view;
        this.isOnlyEdit = isOnlyEdit;
        initView();
        setPopupWindow();
    }

    /**
     * Each case focuses the chosen row, clears focus from the other two, and gives only the chosen
     * row the highlight background, accent text colour and selected icon. Any other value only
     * updates mCurrentTab.
     */
    private void changeTab(int tab) {
        mCurrentTab = tab;
        switch (tab) {
            case TAB_EDIT:
                // 取消对 排序、置顶 两个布局的焦点
                mRlEdit.requestFocus();
                mRlSort.clearFocus();
                mRlTop.clearFocus();

                mRlEdit.setBackgroundResource(R.drawable.pop_scene_item_bg);
                mRlSort.setBackground(null);
                mRlTop.setBackground(null);

                mTvEdit.setTextColor(mContext.getResources().getColor(R.color.light_blue_100_transparent));
                mTvSort.setTextColor(Color.WHITE);
                mTvTop.setTextColor(Color.WHITE);

                mIvEdit.setImageResource(R.drawable.icon_scene_selected_edit);
                mIvSort.setImageResource(R.drawable.icon_scene_normal_sort);
                mIvTop.setImageResource(R.drawable.icon_scene_normal_top);
                break;
            case TAB_SORT:
                // 取消对 编辑、置顶 两个布局的焦点
                mRlEdit.clearFocus();
                mRlSort.requestFocus();
                mRlTop.clearFocus();

                mRlEdit.setBackground(null);
                mRlSort.setBackgroundResource(R.drawable.pop_scene_item_bg);
                mRlTop.setBackground(null);

                mTvEdit.setTextColor(Color.WHITE);
                mTvSort.setTextColor(mContext.getResources().getColor(R.color.light_blue_100_transparent));
                mTvTop.setTextColor(Color.WHITE);

                mIvEdit.setImageResource(R.drawable.icon_scene_normal_edit);
                mIvSort.setImageResource(R.drawable.icon_scene_selected_sort);
                mIvTop.setImageResource(R.drawable.icon_scene_normal_top);
                break;
            case TAB_TOP:
                // 取消对 编辑、排序 两个布局的焦点
                mRlEdit.clearFocus();
                mRlSort.clearFocus();
                mRlTop.requestFocus();

                mRlEdit.setBackground(null);
                mRlSort.setBackground(null);
                mRlTop.setBackgroundResource(R.drawable.pop_scene_item_bg);

                mTvEdit.setTextColor(Color.WHITE);
                mTvSort.setTextColor(Color.WHITE);
                mTvTop.setTextColor(mContext.getResources().getColor(R.color.light_blue_100_transparent));

                mIvEdit.setImageResource(R.drawable.icon_scene_normal_edit);
                mIvSort.setImageResource(R.drawable.icon_scene_normal_sort);
                mIvTop.setImageResource(R.drawable.icon_scene_selected_top);
                break;
        }
    }

    private void initView() {
        mPopView = LayoutInflater.from(mContext).inflate(R.layout.popwindow_scene_edit, null);
        mRlEdit = mPopView.findViewById(R.id.rl1);
        mRlSort = mPopView.findViewById(R.id.rl2);
        mRlTop = mPopView.findViewById(R.id.rl3);
        mTvEdit = mPopView.findViewById(R.id.tv1);
        mTvSort = mPopView.findViewById(R.id.tv2);
        mTvTop = mPopView.findViewById(R.id.tv3);
        mIvEdit = mPopView.findViewById(R.id.img1);
        mIvSort = mPopView.findViewById(R.id.img2);
        mIvTop = mPopView.findViewById(R.id.img3);
        if (isOnlyEdit) {
            mRlSort.setVisibility(View.GONE);
            mRlTop.setVisibility(View.GONE);
        }
    }

    /**
     * Receivers registered for ACTION_CHANGE_SCENE_MODE read KEY_SELECT_TAB as an int from 1 to 3;
     * the broadcast stays inside the app process.
     */
    private void selectTab() {
        Log.d(TAG, "selectTab: " + mCurrentTab);
        Intent intent = new Intent(ACTION_CHANGE_SCENE_MODE);
        intent.putExtra(KEY_SELECT_TAB, mCurrentTab);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        dismiss();
    }

    private void setPopupWindow() {
        this.setContentView(mPopView);
        // mParent must already be measured. For example, with a 400px parent and 20dp equal to
        // 40px, the width is 360px, which leaves 10dp on each side given the 10dp x offset used in
        // show.
        this.setWidth(mParent.getMeasuredWidth() - DisplayUtils.dip2px(mContext, 20));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x66000000));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Restores full window alpha and drops focus from all three rows so that no row keeps
        // focus between shows.
        setBackgroundAlpha(1f);
        mRlEdit.clearFocus();
        mRlSort.clearFocus();
        mRlTop.clearFocus();
    }

    public void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = alpha;
        mContext.getWindow().setAttributes(lp);
    }

    public void show(View view) {
        Log.d(TAG, "show: ");
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            mPopView.setFocusable(true);
            mPopView.requestFocus();
            mPopView.setFocusableInTouchMode(true);
            // Keys reach onKey only because the popup view was just made focusable and given
            // focus.
            mPopView.setOnKeyListener(this);
            isFirst = true;
            setBackgroundAlpha(0.4f);

            mPopView.measure(View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            int widthDip = view.getLayoutParams().width;
            // The y offset is half the anchor's LayoutParams width in pixels: a width of 300 moves
            // the popup 150px down.
            this.showAsDropDown(view, DisplayUtils.dip2px(mContext, 10), widthDip / 2);
        } else {
            this.dismiss();
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        Log.d(TAG, "onKey: " + keyCode + "   isFirst = " + isFirst + "  isShow = " + isShowing());
        long nowTime = System.currentTimeMillis();
        // Example: DPAD_DOWN accepted at t=0 is swallowed again at t=250 and accepted at t=700,
        // while a different key is never held back. Key-up events also reach onKey, so the release
        // of a quick press counts as a repeat of its own key-down.
        if (nowTime - mLastKeyDownTime <= mTimePeriod && mLastKeyCode == keyCode) {
            return true;
        }
        // Only accepted keys update the timestamp, so swallowed repeats do not extend the window.
        mLastKeyDownTime = nowTime;
        mLastKeyCode = keyCode;

        // The first confirm after the popup opens is consumed and never selects a tab. isFirst is
        // set again on every show, so this happens once per show.
        if (isFirst && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {  //弹窗出来拦截确认键
            isFirst = false;
            return true;
        }
        // 之后的重复按键拦截间隔缩短为300ms
        mTimePeriod = 300;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                selectTab();
                return true;
            // Down steps EDIT to SORT to TOP and stops at TOP, and up walks back to EDIT. Both
            // return true even at the ends, so focus cannot leave the popup. With isOnlyEdit set,
            // break falls through to return false.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (isOnlyEdit) {
                    break;
                }
                if (mCurrentTab == TAB_SORT) {
                    changeTab(TAB_TOP);
                } else if (mCurrentTab == TAB_EDIT) {
                    changeTab(TAB_SORT);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (isOnlyEdit) {
                    break;
                }
                if (mCurrentTab == TAB_TOP) {
                    changeTab(TAB_SORT);
                } else if (mCurrentTab == TAB_SORT) {
                    changeTab(TAB_EDIT);
                }
                return true;
        }
        // Keys not handled above, such as back or left/right, return false so their default
        // handling applies.
        return false;
    }

    /**
     * Action and extra key shared with the receivers of selectTab's broadcast, and the three tab
     * values used by mCurrentTab and changeTab.
     */
    public static final String ACTION_CHANGE_SCENE_MODE = "com.xiaomi.smarthome.tv.scene_change_mode";
    public static final String KEY_SELECT_TAB = "key_select_tab";
    public static final int TAB_EDIT = 1;
    public static final int TAB_SORT = 2;
    public static final int TAB_TOP = 3;

}
