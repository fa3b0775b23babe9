/*
 * A header above a room's home page that shows the room's temperature, humidity and pm25 readings
 * and its scenes in a five-column grid. setRoomInfo must run first, because it stores the room id,
 * name and activity and creates the scene adapter once. refreshView does nothing while the room id
 * is empty. Otherwise it reloads the readings from MainDataManager (only when fromWebSocket is
 * true) and the scenes from SceneDataUtil, and shows or hides the empty text. The HeaderListener
 * is told whether the scenes are empty and when the first scene takes focus.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.core.MainDataManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.env.bean.EnvInfo;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.library.common.util.DisplayUtils;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.adpater.RecyclerSceneAdapter;
import com.xiaomi.smarthome.tv.model.SceneForUI;
import com.xiaomi.smarthome.tv.scene.SceneDataUtil;

import java.util.List;

public class HomeHeaderView extends LinearLayout {
    private static final String TAG = "HomeHeaderView";
    public HeaderListener listener;

    public HomeHeaderView(Context context) {
        super(context);
        init(context);
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    TextView mTvEmpty;
    TextView mEnvEmpty;
    LinearLayout mLLEnv;
    TextView mTemTv;
    ImageView mTemIcon;
    View mTemLine;
    TextView mHumTv;
    ImageView mHumIcon;
    View mHumLine;
    TextView mQuaTv;
    ImageView mQuaIcon;
    RecyclerView mSceneList;

    private String mRoomId;
    private String mRoomName;
    private RecyclerSceneAdapter sceneAdapter;

    private Context mContext;
    private Activity mActivity;

    private void init(Context context) {
        mContext = context;
        // Inflating with this as the root adds the layout's views to this LinearLayout; nothing is
        // filled in until refreshView.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_view_home_header, this);
        //room environment
        mTemTv = rootView.findViewById(R.id.tv_tem);
        mTemIcon = rootView.findViewById(R.id.iv_tem);
        mTemLine = rootView.findViewById(R.id.line_tem);
        mHumTv = rootView.findViewById(R.id.tv_hum);
        mHumIcon = rootView.findViewById(R.id.iv_hum);
        mHumLine = rootView.findViewById(R.id.line_hum);
        mQuaTv = rootView.findViewById(R.id.tv_qua);
        mQuaIcon = rootView.findViewById(R.id.iv_qua);
        mEnvEmpty = rootView.findViewById(R.id.tv_env_empty);
        mLLEnv = rootView.findViewById(R.id.ll_environment);

        //room scene
        mSceneList = rootView.findViewById(R.id.scene_list);
        mTvEmpty = rootView.findViewById(R.id.tv_empty);

    }

    /**
     * Returns early once the adapter exists, so the layout manager and decoration are added only
     * on the first call and repeated setRoomInfo calls do not stack decorations.
     */
    private void initSceneView() {
        Log.d(TAG, "initSceneView: " + sceneAdapter);

        if (sceneAdapter != null) {
            return;
        }
        sceneAdapter = new RecyclerSceneAdapter(mActivity, mRoomId, mRoomName);
        // Set before setAdapter, since an adapter rejects this change once it has observers.
        sceneAdapter.setHasStableIds(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,5);
        mSceneList.setLayoutManager(gridLayoutManager);
        // Each of the five columns gets 12 dp of horizontal offset in total. The outer edges get 0
        // and every gap between neighbours is 15 dp: column 0 right 12 plus column 1 left 3, then
        // 9 plus 6, 6 plus 9, and 3 plus 12. Positions past 4 match no case and keep the zero
        // offsets that RecyclerView resets outRect to.
        mSceneList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                switch (position) {
                    case 0:
                        outRect.left = 0;
                        outRect.right = 12;
                        break;
                    case 1:
                        outRect.left = 3;
                        outRect.right = 9;
                        break;
                    case 2:
                        outRect.left = 6;
                        outRect.right = 6;
                        break;
                    case 3:
                        outRect.left = 9;
                        outRect.right = 3;
                        break;
                    case 4:
                        outRect.left = 12;
                        outRect.right = 0;
                        break;
                }

                // The numbers above are dp and become pixels only here, after the switch.
                outRect.left = DisplayUtils.dp2px(mContext, outRect.left);
                outRect.right = DisplayUtils.dp2px(mContext, outRect.right);
            }
        });
        mSceneList.setAdapter(sceneAdapter);
    }

    /**
     * An empty value hides the icon, the text and the line if one is given. The else branch never
     * shows the line, so the caller must make it visible beforehand. A value with a dot keeps only
     * its part before the first dot, so "23.5" shows as "23".
     */
    private void setEnvItemData(String value, ImageView icon, TextView textView, View line) {
        if (TextUtils.isEmpty(value)) {
            icon.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
            if (line != null) {
                line.setVisibility(View.GONE);
            }
        } else {
            if (value.contains(".")) {
                String[] split = value.split("\\.");
                value = split[0];
            }
            textView.setText(value);
            textView.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs sceneAdapter, so setRoomInfo must have run. A null or empty list hides the grid and
     * reports empty; otherwise the adapter gets the room's show-all flag, the listener and the new
     * data.
     */
    private void setSceneList(boolean fromWebSocket) {
        Log.d(TAG, "setSceneList: " + fromWebSocket);
        List<SceneForUI> cacheDatas = SceneDataUtil.getInstance().getHomePageSceneListByRoom(mRoomId, fromWebSocket);
        if (cacheDatas == null || cacheDatas.size() == 0) {
            mSceneList.setVisibility(View.GONE);
            if (listener != null){
                listener.setSceneEmpty(true);
            }
        } else {
            if (listener != null){
                listener.setSceneEmpty(false);
            }
            mSceneList.setVisibility(View.VISIBLE);
            sceneAdapter.setShowAllItem(SceneDataUtil.getInstance().isHomePageShowAllItem(mRoomId));
            sceneAdapter.setHeaderListener(listener);
            sceneAdapter.setData(cacheDatas);
        }
    }

    public void refreshView(boolean fromWebSocket, boolean showRoomEmpty) {
        Log.d(TAG, "refreshView: force = "+fromWebSocket+"   &&showEmptyView="+showRoomEmpty + "   &&mRoomId = "+mRoomId);
        if (TextUtils.isEmpty(mRoomId)) {
            return;
        }
        setEnvData(fromWebSocket);
        setSceneList(fromWebSocket);
        // The empty-room text follows only the caller's flag, not the scene or environment result.
        mTvEmpty.setVisibility(showRoomEmpty ? VISIBLE : GONE);
    }

    /**
     * findViewHolderForAdapterPosition returns null while position 0 is not laid out, so before
     * the first layout, or with no scenes, nothing takes focus and the listener is not called.
     */
    public void selectFirstChild() {
        if (mSceneList == null) {
            return;
        }
        Log.d(TAG, "selectFirstChild: ");
        RecyclerView.ViewHolder viewHolder = mSceneList.findViewHolderForAdapterPosition(0);
        if (viewHolder != null && viewHolder.itemView != null) {
            LogUtil.d(TAG, "firstRefresh, do selectFirstChild");
            viewHolder.itemView.requestFocus();
            if (listener != null){
                listener.onHeaderFocus();
            }
        }
    }

    public void setEnvData(boolean fromWebSocket) {
        Log.d(TAG, "setEnvData: " + fromWebSocket);
        // Readings reload only on a websocket refresh; otherwise the environment views keep what
        // they last showed.
        if (!fromWebSocket) {
            return;
        }
        // A room id of "-1" passes 1 as the last argument; any other id passes 2.
        EnvInfo envInfo =
                MainDataManager.getInstance().getEnvInfoByRoomId(SmartHomeClient.getHomeManger().getCurrentHomeId(), mRoomId, TextUtils.equals(mRoomId, "-1") ? 1 : 2);
        // The panel counts as empty only when all three readings are missing.
        if (envInfo == null || (TextUtils.isEmpty(envInfo.temp) && TextUtils.isEmpty(envInfo.hum) && TextUtils.isEmpty(envInfo.pm25))) {
            mLLEnv.setVisibility(View.GONE);
            mEnvEmpty.setVisibility(VISIBLE);
        } else {
            mLLEnv.setVisibility(View.VISIBLE);
            // Both lines are shown first because setEnvItemData only hides them; the checks below
            // then hide a line that has nothing after it.
            mTemLine.setVisibility(VISIBLE);
            mHumLine.setVisibility(VISIBLE);
            mEnvEmpty.setVisibility(View.GONE);
            setEnvItemData(envInfo.temp, mTemIcon, mTemTv, mTemLine);
            setEnvItemData(envInfo.hum, mHumIcon, mHumTv, mHumLine);
            setEnvItemData(envInfo.pm25, mQuaIcon, mQuaTv, null);

            // With temp and hum set but pm25 empty, only the temperature line stays; with only
            // temp set, both lines are hidden.
            if (TextUtils.isEmpty(envInfo.pm25)) {
                mHumLine.setVisibility(GONE);
            }
            if (TextUtils.isEmpty(envInfo.hum) && TextUtils.isEmpty(envInfo.pm25)) {
                mTemLine.setVisibility(GONE);
                mHumLine.setVisibility(GONE);
            }
        }
    }

    /**
     * The activity, id and name are used to build the adapter only on the first call; later calls
     * pass the new id and name through updateRoomIdAndName.
     */
    public void setRoomInfo(String roomId, String roomName, Activity mActivity) {
        Log.d(TAG, "setRoomInfo: " + roomId + "    &&&  " + roomName + "   " + this.toString());
        this.mRoomId = roomId;
        this.mRoomName = roomName;
        this.mActivity = mActivity;
        initSceneView();
        sceneAdapter.updateRoomIdAndName(mRoomId, mRoomName);
    }

    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }

    /**
     * onHeaderFocus fires after selectFirstChild focuses the first scene, and setSceneEmpty fires
     * on each scene list update.
     */
    public interface HeaderListener{
        public void onHeaderFocus();
        public void setSceneEmpty(boolean isEmpty);
    }
}
