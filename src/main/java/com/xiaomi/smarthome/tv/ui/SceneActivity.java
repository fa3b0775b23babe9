/*
 * Lets a TV user review and rearrange one room's scenes, which are split into a home-page list and
 * an other list and shown as two five-column grids. onCreate reads the room id and name from the
 * intent, then initView builds both grids and registers a local broadcast receiver, and initData
 * loads copies of both lists plus the saved order string. The scene_change_mode broadcast sets the
 * edit mode (1 moves items between the lists, 2 reorders with left and right) or, with 3, moves
 * the focused item to the top. Focus callbacks from the adapters record which grid and index are
 * selected, and every edit works on those values. onDestroy unregisters the receiver and then
 * saves the home order if it changed.
 */
package com.xiaomi.smarthome.tv.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.internal.util.LocaleUtil;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.adpater.RecyclerSceneSelectAdapter;
import com.xiaomi.smarthome.tv.model.SceneForUI;
import com.xiaomi.smarthome.tv.scene.SceneDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Both grid adapters get this activity as their listener, so focus and click reports from either
 * grid land in onFocusChange and onItemClick.
 */
public class SceneActivity extends AppCompatActivity implements RecyclerSceneSelectAdapter.ItemListener {
    private static final String TAG = "SceneActivity";
    private static final int COLUMNS_COUNT = 5;
    TextView mTv1;
    TextView mTv2;
    TextView mTv3;
    TextView mAllTitle;
    TextView mHomeTitle;
    TextView mRoomNameTv;
    RecyclerView mHomeSceneList;
    RecyclerSceneSelectAdapter mHomeApater;
    RecyclerView mOtherSceneList;
    RecyclerSceneSelectAdapter mOtherAdapter;
    /**
     * Overwritten in onCreate by intent extras, which are null when the caller leaves them out.
     */
    private String mRoomId = "";
    private String mRoomName = "";
    private List<SceneForUI> mHomeDatas;
    private List<SceneForUI> mOtherDatas;
    /**
     * Order of the home list when it was loaded; saveData compares the current order against it to
     * decide whether anything is written.
     */
    private String mDataOrderStr = "";
    /**
     * 0 is normal browsing, 1 lets a click move an item between the lists, and 2 lets left and
     * right reorder the home list; Back returns to 0.
     */
    private int mCurrentMode = 0;
    /**
     * Mode changes come only through this local broadcast, never from a key press, and Back is the
     * only way back to 0.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.xiaomi.smarthome.tv.scene_change_mode")) {
                int pos = intent.getIntExtra("key_select_tab", 0);
                changeMode(pos);
            }
        }
    };
    /**
     * Compared against 1, the type the home adapter is built with; any other value is treated as
     * the other grid. It starts on home index 0 until the first focus report.
     */
    private int mFoucusType = 1;
    private int mFoucusPosition = 0;

    // 1 and 2 switch the edit mode, 3 moves the focused item to the top
    private void changeMode(int pos) {
        // Any other value, including the default 0 when the extra is missing, is ignored, so the
        // broadcast cannot return the screen to normal mode.
        if (pos == 1) {
            mCurrentMode = pos;
            notifyNormal();
        } else if (pos == 2) {
            mCurrentMode = pos;
            notifyNormal();
        } else if (pos == 3) {
            // The mode stays as it was; only the focused item moves.
            itemToTop();
        }
    }

    /**
     * Joins the home scene ids in list order with commas, e.g. ids 7, 3 and 9 give "7,3,9". An
     * empty list gives an empty string.
     */
    private String getLocalOrderStr() {
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < mHomeDatas.size(); i++) {
            sBuffer.append(mHomeDatas.get(i).getId());
            if (i < mHomeDatas.size() - 1) {
                sBuffer.append(",");
            }
        }
        return sBuffer.toString();
    }

    private void initData() {
        // Copies: saveData hands them to setHomePageList, which clears the cached lists first.
        mHomeDatas = new ArrayList<>(SceneDataUtil.getInstance().getHomePageSceneListByRoom(mRoomId, false));
        mOtherDatas = new ArrayList<>(SceneDataUtil.getInstance().getOtherSceneListByRoom(mRoomId));
        mDataOrderStr = SceneDataUtil.getInstance().getSceneListOrder(mRoomId);
        // With no saved order, the current order becomes the baseline, so closing without edits
        // writes nothing.
        if (TextUtils.isEmpty(mDataOrderStr)) {
            mDataOrderStr = getLocalOrderStr();
        }

        // The all-scenes title and grid are hidden when no other scenes exist; onItemClick shows
        // them again once an item is moved there.
        if (mOtherDatas.size() > 0) {
            mAllTitle.setVisibility(View.VISIBLE);
            mOtherSceneList.setVisibility(View.VISIBLE);
        } else {
            mAllTitle.setVisibility(View.GONE);
            mOtherSceneList.setVisibility(View.GONE);
        }

        // The adapters are created in initView, so onCreate has to call initView before this
        // method.
        mHomeApater.setData(mHomeDatas);
        mOtherAdapter.setData(mOtherDatas);

    }

    private void initView() {
        mRoomNameTv = findViewById(R.id.name);
        mTv1 = findViewById(R.id.tv1);
        mTv2 = findViewById(R.id.tv2);
        mTv3 = findViewById(R.id.tv3);
        mHomeTitle = findViewById(R.id.tv_home_title);
        mAllTitle = findViewById(R.id.tv_all_title);
        mHomeSceneList = findViewById(R.id.scene_home_list);
        mOtherSceneList = findViewById(R.id.scene_all_list);

        if (TextUtils.equals("GOOGLE_PLAY", "GOOGLE_PLAY")) {
            // Outside the China locale, tv1 and tv2 are hidden and tv3 shows scene_text_7, pinned
            // to the parent's right edge with a 60 px margin. LEFT_OF is removed so it is no
            // longer placed relative to a sibling.
            if (!LocaleUtil.localeEqual(Locale.getDefault(), Locale.CHINA)) {
                mTv1.setVisibility(View.GONE);
                mTv2.setVisibility(View.GONE);
                mTv3.setVisibility(View.VISIBLE);
                mTv3.setText(R.string.scene_text_7);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTv3.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.removeRule(RelativeLayout.LEFT_OF);
                layoutParams.rightMargin = 60;
                mTv3.setLayoutParams(layoutParams);
            }
        }
        mRoomNameTv.setText(mRoomName);
        // Type 1 marks the home grid and type 2 the other grid; onFocusChange receives these types
        // as viewType.
        mHomeApater = new RecyclerSceneSelectAdapter(this, 1, mRoomId, this);
        mHomeApater.setHasStableIds(true);
        mHomeSceneList.setLayoutManager(new GridLayoutManager(this, COLUMNS_COUNT));
        mHomeSceneList.setAdapter(mHomeApater);
        mHomeSceneList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mHomeSceneList.setHasFixedSize(true);
        mHomeSceneList.setNestedScrollingEnabled(false);

        mOtherAdapter = new RecyclerSceneSelectAdapter(this, 2, mRoomId, this);
        mOtherAdapter.setHasStableIds(true);
        mOtherSceneList.setLayoutManager(new GridLayoutManager(this, COLUMNS_COUNT));
        mOtherSceneList.setAdapter(mOtherAdapter);
        mOtherSceneList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mOtherSceneList.setHasFixedSize(true);
        mOtherSceneList.setNestedScrollingEnabled(false);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xiaomi.smarthome.tv.scene_change_mode");
        // Unregistered in onDestroy, which also clears the field.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private void itemToTop() {
        // Index 0 needs no move. mFoucusPosition is left unchanged after a move, so it then points
        // at the item that followed the old position.
        if (mFoucusPosition == 0) {
            Log.d(TAG, "itemToTop: item is top now");
        } else {
            if (mFoucusType == 1) {
                // E.g. focus at 2 in [A,B,C] gives [C,A,B]; the whole grid is rebound because
                // every position from 0 to 2 shifted.
                SceneForUI bean = mHomeDatas.get(mFoucusPosition);
                mHomeDatas.remove(mFoucusPosition);
                mHomeDatas.add(0, bean);

                if (mHomeApater != null) {
                    // The mode is pushed before the notify so that the rebound items draw with the
                    // current mode.
                    mHomeApater.setMode(mCurrentMode);
                    mHomeApater.notifyDataSetChanged();
                }
            } else {
                SceneForUI bean = mOtherDatas.get(mFoucusPosition);
                mOtherDatas.remove(mFoucusPosition);
                mOtherDatas.add(0, bean);

                if (mOtherAdapter != null) {
                    mOtherAdapter.setMode(mCurrentMode);
                    mOtherAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Gives both adapters the current mode and rebinds every item. The three text views are hidden
     * in any edit mode and shown again in mode 0.
     */
    private void notifyNormal() {
        if (mHomeApater != null) {
            mHomeApater.setMode(mCurrentMode);
            mHomeApater.notifyDataSetChanged();
        }
        if (mOtherAdapter != null) {
            mOtherAdapter.setMode(mCurrentMode);
            mOtherAdapter.notifyDataSetChanged();
        }
        if (mCurrentMode != 0) {
            mTv1.setVisibility(View.GONE);
            mTv2.setVisibility(View.GONE);
            mTv3.setVisibility(View.GONE);
        } else {
            // 匹配版本
            if (TextUtils.equals("GOOGLE_PLAY", "GOOGLE_PLAY")) {
                mTv1.setVisibility(View.VISIBLE);
                mTv2.setVisibility(View.VISIBLE);
                mTv3.setVisibility(View.VISIBLE);
            } else {
                mTv1.setVisibility(View.VISIBLE);
                mTv2.setVisibility(View.VISIBLE);
                mTv3.setVisibility(View.VISIBLE);
            }
        }
    }

    // direction 1 moves the focused home item one step back, otherwise one step forward
    private void notifySort(int direction) {
        // Only the home grid can be reordered; key presses while the other grid has focus change
        // nothing.
        if (mFoucusType != 1) {
            return;
        }
        if (direction == 1) {
            if (mFoucusPosition == 0) {
                return;
            }
            // E.g. focus at 2 in [A,B,C] becomes [A,C,B] with focus 1. Index 0 and the last index
            // stop moves past the ends.
            SceneForUI bean = mHomeDatas.get(mFoucusPosition);
            mHomeDatas.remove(mFoucusPosition);
            mHomeDatas.add(mFoucusPosition - 1, bean);

            if (mHomeApater != null) {
                // notifyItemMoved animates a single move instead of rebinding the grid, and the
                // focus index follows the item.
                mHomeApater.notifyItemMoved(mFoucusPosition, mFoucusPosition - 1);
                mFoucusPosition--;
            }
        } else {
            if (mFoucusPosition == mHomeDatas.size() - 1) {
                return;
            }

            SceneForUI bean = mHomeDatas.get(mFoucusPosition);
            mHomeDatas.remove(mFoucusPosition);
            mHomeDatas.add(mFoucusPosition + 1, bean);

            if (mHomeApater != null) {
                mHomeApater.notifyItemMoved(mFoucusPosition, mFoucusPosition + 1);
                mFoucusPosition++;
            }

        }
    }

    private void saveData() {
        // Compares against the order taken in initData, so changes that leave the home id sequence
        // the same are not stored.
        String newOrderStr = getLocalOrderStr();
        Log.d(TAG, "saveData: originOrder = " + mDataOrderStr + "   &&newOrder = " + newOrderStr);
        if (!TextUtils.equals(mDataOrderStr, newOrderStr)) {
            SceneDataUtil.getInstance().storeSceneListOrder(mRoomId, newOrderStr);
            // Receives this screen's copies, so the stored lists reflect every move made here.
            SceneDataUtil.getInstance().setHomePageList(mRoomId, mHomeDatas, mOtherDatas);

            Intent fragmentIntent = new Intent("action_refresh_fragment_others");
            fragmentIntent.putExtra("force", false);
            // Sent through the application context because the activity is being destroyed when
            // this runs.
            LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(fragmentIntent);

            SceneDataUtil.getInstance().sendDataChangeMessage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene);
        // Both extras are read before initView, which shows the room name and passes the room id
        // to both adapters.
        mRoomId = getIntent().getStringExtra("roomId");
        mRoomName = getIntent().getStringExtra("name");
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check together with clearing the field keeps a repeated call from unregistering
        // twice.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }

        // Saving runs on every destroy, whatever mode the screen was in.
        saveData();
    }

    @Override
    public void onFocusChange(int viewType, int position) {
        Log.d(TAG, "onFocusChange: " + viewType + "   " + position);
        // Every later edit reads these two values, so a move only affects the item the adapters
        // last reported as focused.
        mFoucusType = viewType;
        mFoucusPosition = position;
    }

    // In mode 1 a click moves the item between the home list and the other list
    @Override
    public void onItemClick(int position) {
        if (mCurrentMode == 1) {
            if (mFoucusType == 1) {
                // The home list always keeps at least one scene; the toast is shown and nothing
                // moves.
                if (mHomeDatas.size() == 1) {
                    Toast.makeText(this, "请至少保留一个", Toast.LENGTH_SHORT).show();
                    return;
                }
                SceneForUI bean = mHomeDatas.get(position);
                mHomeDatas.remove(position);
                mOtherDatas.add(bean);
                mAllTitle.setVisibility(View.VISIBLE);
                mOtherSceneList.setVisibility(View.VISIBLE);
            } else {
                SceneForUI bean = mOtherDatas.get(position);
                mOtherDatas.remove(position);
                // The home list takes the new scene at index 0. When it already has more than 3
                // items, the item at index 3 goes to the front of the other list, e.g. home
                // [A,B,C,D,E] plus X gives [X,A,B,C,E] and other [D,...].
                if (mHomeDatas.size() > 3) {
                    SceneForUI otherBean = mHomeDatas.get(3);
                    mHomeDatas.remove(3);
                    mOtherDatas.add(0, otherBean);
                }
                mHomeDatas.add(0, bean);
            }
            // Rebinds both grids, since a move always changes both lists.
            notifyNormal();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: " + keyCode);
        // In an edit mode Back only returns to mode 0 and is consumed; in mode 0 it falls through
        // and closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCurrentMode != 0) {
                mCurrentMode = 0;
                notifyNormal();
                return true;
            }
        }
        // Every key counts as handled in mode 2, not just left and right.
        if (mCurrentMode == 2) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                notifySort(1);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                notifySort(2);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
