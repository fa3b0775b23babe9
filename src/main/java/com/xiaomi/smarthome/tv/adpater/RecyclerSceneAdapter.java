/*
 * Fills a TV scene list from SceneForUI items and can add one extra "all scenes" entry at the end.
 * setData copies the items into the adapter's own list, and getItemCount adds one row when the
 * extra entry is on. onBindViewHolder then decides for each position whether it binds that extra
 * entry or a scene. Clicking a scene either opens the recommended-scene screen or runs the scene
 * through MainDataManager, while clicking the extra entry opens SceneActivity with the room id and
 * name. Focus changes restyle the row and notify the optional header listener.
 */
package com.xiaomi.smarthome.tv.adpater;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.camera.utils.ToastUtil;
import com.xiaomi.smarthome.core.MainDataManager;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.model.SceneForUI;
import com.xiaomi.smarthome.tv.ui.RecommandSceneActivity;
import com.xiaomi.smarthome.tv.ui.SceneActivity;
import com.xiaomi.smarthome.tv.ui.view.HomeHeaderView;
import com.xiaomi.smarthome.tv.ui.view.scene.HorizontalProgressView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerSceneAdapter extends RecyclerAdapterBase<RecyclerSceneAdapter.SceneViewHolder, SceneForUI> {

    private static  final  String TAG = "RecyclerSceneAdapter";

    /**
     * The adapter's own list of scenes; it is never reassigned, so in practice the null check in
     * getItemCount never fires.
     */
    private ArrayList<SceneForUI> mData = new ArrayList<>();

    /**
     * When true, one more row is reported than there are scenes, and the last row becomes the "all
     * scenes" entry; it is off by default.
     */
    private boolean isShowAllItem = false;

    private Activity mContext;

    /**
     * Set through updateRoomIdAndName; roomId is passed to both launched screens and name only to
     * SceneActivity.
     */
    public String roomId;
    public String name;


    /**
     * Optional; its onHeaderFocus is called whenever any row gains focus.
     */
    public HomeHeaderView.HeaderListener listener;

    public RecyclerSceneAdapter(Activity context, String roomId, String name){
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        if ( mData == null){
            return 0;
        }
        // Example: with 4 scenes and the extra entry on, count is 5 and position 4 is the extra
        // entry.
        int count = mData.size();

        // one extra trailing "all scenes" item
        if( isShowAllItem){
            count = count + 1;
        }
        return count;
    }

    @Override
    public void setData(List<SceneForUI> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Only stores the values; click handlers read these fields at click time, so new values also
     * apply to rows already on screen.
     */
    public void updateRoomIdAndName(String roomId, String name){
        this.roomId = roomId;
        this.name = name;
    }

    @Override
    public void onBindViewHolder(@NonNull SceneViewHolder holder, @SuppressLint("RecyclerView") int positon) {
        // The extra entry is always the last position, which matches the +1 added in getItemCount.
        if( isShowAllItem && positon == getItemCount() -1){
            holder.name.setText(mContext.getString(R.string.scene_text_1));
            holder.itemView.setTag(positon);
            holder.arrow.setVisibility(View.VISIBLE);
            holder.recommand.setVisibility(View.GONE);
            // The icon follows the row's current focus, so a rebound focused row keeps its focused
            // look.
            holder.icon.setImageResource(holder.itemView.isFocused()?R.drawable.scene_icon_selected_all:R.drawable.scene_icon_normal_all);
            holder.itemView.setOnClickListener(v -> {
                Intent startIntent = new Intent(mContext , SceneActivity.class);
                startIntent.putExtra("roomId" , roomId);
                startIntent.putExtra("name" , name);
                // Request code 101 is shared with the recommended-scene launch below.
                mContext.startActivityForResult(startIntent,101);
            });
        }else {
            SceneForUI sceneForUI = mData.get(positon);
            holder.name.setText(sceneForUI.getName());

            // Recommended scenes show the arrow and the label; other scenes keep the arrow's space
            // (INVISIBLE) but drop the label entirely (GONE).
            boolean isRecomandScene = sceneForUI.isRecomandScene();
            if(isRecomandScene) {
                holder.arrow.setVisibility(View.VISIBLE);
                holder.recommand.setVisibility(View.VISIBLE);
            }else{
                holder.arrow.setVisibility(View.INVISIBLE);
                holder.recommand.setVisibility(View.GONE);
            }
            holder.icon.setImageResource(mData.get(positon).getIconResource(holder.itemView.isFocused()));
            holder.itemView.setTag(positon);
            holder.itemView.setOnClickListener(v -> {
                // Recommended scenes are opened rather than run; the stat call's last argument is
                // 2 here and 1 for a direct run.
                if (isRecomandScene){
                    STAT.mjtv.tv_excute_scene(sceneForUI.getId(), "main_act",2);
                    Intent intent = new Intent(mContext, RecommandSceneActivity.class);
                    intent.putExtra("param_id", sceneForUI.getId());
                    intent.putExtra("param_roomid", roomId);
                    mContext.startActivityForResult(intent,101);
                }else{
                    // The progress animation starts before the request; the callbacks only log
                    // and, on success, show a toast naming the scene.
                    holder.progressView.startProgressAnimation();
                    STAT.mjtv.tv_excute_scene(sceneForUI.getId(), "main_act", 1);
                    MainDataManager.getInstance().excuteSceneNew(mContext, Long.valueOf(sceneForUI.getId()), sceneForUI.getType(), new AsyncCallback<Boolean, Error>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            Log.d(TAG, "onSuccess: excute scene success.  result = " + result);
                            ToastUtil.showTVMessage(mContext, "正在为你执行" + "「" +sceneForUI.getName() + "」");
                        }

                        @Override
                        public void onFailure(Error error) {
                            Log.d(TAG, "onFailure: "+(error !=null?error.getDetail():""));

                        }
                    });

                }
            });

        }


        // The listener captures the bind-time position, so the guard below skips it once the row
        // count has dropped to that position or below; for example, a row bound at 5 when only 5
        // rows remain.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "onFocusChange: position =  "+positon +"  &&count = "+getItemCount()+"   &&hasFoucus"+hasFocus);
                if (positon >= getItemCount()){
                    return;
                }
                if (hasFocus){
                    holder.arrow.setImageResource(R.drawable.icon_arrow_selected);
                    holder.name.setTextColor(mContext.getResources().getColor(R.color.black));
                    holder.recommand.setTextColor(mContext.getResources().getColor(R.color.black_60_transparent));
                    holder.progressView.setVisibility(View.VISIBLE);
                    HomeHeaderView.HeaderListener listener = RecyclerSceneAdapter.this.listener;
                    if (listener != null){
                        listener.onHeaderFocus();
                    }

                }else {
                    holder.arrow.setImageResource(R.drawable.icon_arrow_nomal);
                    holder.name.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.recommand.setTextColor(mContext.getResources().getColor(R.color.white_50_transparent));
                    holder.progressView.setVisibility(View.GONE);
                }

                // This is the same last-position test as in binding, so the extra entry uses the
                // all-scenes drawables and scene rows ask their item for the focused or normal
                // icon.
                if( isShowAllItem && positon == getItemCount() -1){
                    holder.icon.setImageResource(hasFocus?R.drawable.scene_icon_selected_all:R.drawable.scene_icon_normal_all);
                }else{
                    holder.icon.setImageResource(mData.get(positon).getIconResource(hasFocus));
                }

            }
        });


    }

    @NonNull
    @Override
    public SceneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SceneViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_scene, parent, false));
    }



    @Override
    public List<SceneForUI> getData() {
        return mData;
    }

    public void setHeaderListener(HomeHeaderView.HeaderListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the item_scene child views, each looked up once per holder.
     */
    static class SceneViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView recommand;
        ImageView arrow;
        HorizontalProgressView progressView;

        public SceneViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            recommand = itemView.findViewById(R.id.tv_recommand);
            arrow = itemView.findViewById(R.id.right_icon);
            progressView = itemView.findViewById(R.id.progressView_horizontal);
        }

    }

    /**
     * Does not notify the view; the extra row appears or disappears on the next refresh, such as a
     * setData call.
     */
    public void setShowAllItem(boolean isShow){
        this.isShowAllItem = isShow;
    }
}
