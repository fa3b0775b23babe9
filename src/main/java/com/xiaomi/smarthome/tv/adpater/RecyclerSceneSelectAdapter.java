/*
 * Binds a selectable TV scene list that works in three modes (normal, edit, sort) for either the
 * home list or another list type. onBindViewHolder sets the name and label, tags the row, hands
 * off to a mode-specific binder and then applies the focused or unfocused look. viewOnFoucus is
 * the shared focused-look path, used both at bind time and from the focus listener, and it reports
 * focus through ItemListener. Normal and sort modes share click handling that runs or opens a
 * scene, while edit mode passes clicks to ItemListener. setMode rebinds every row so a mode change
 * shows at once.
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
import android.widget.LinearLayout;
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
import com.xiaomi.smarthome.tv.ui.view.SceneDetailPopWindow;
import com.xiaomi.smarthome.tv.ui.view.scene.HorizontalProgressView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerSceneSelectAdapter extends RecyclerAdapterBase<RecyclerSceneSelectAdapter.SceneViewHolder, SceneForUI> {

    private static final String TAG = "RecyclerSceneAdapter";

    /**
     * Replaced in setData by the caller's own list, so it is not a copy.
     */
    private List<SceneForUI> mData = new ArrayList<>();

    private Activity mContext;

    private int mTotalRow = 0;

    /**
     * Only TYPE_HOME turns on initial focus, delete icons, sort hints and the long-press popup;
     * any other value behaves like TYPE_ALL.
     */
    private int mType;

    private String mRoomId;


    private ItemListener mItemListener;

    /**
     * Values for mMode; sort mode binds like normal mode and shows direction hints only on the
     * focused row.
     */
    public static final int TYPE_MODE_NORMAL = 0;
    public static final int TYPE_MODE_EDIT = 1;
    public static final int TYPE_MODE_SORT = 2;


    /**
     * Values for mType; TYPE_ALL is never tested by name, and every non-home value takes the same
     * branches.
     */
    public static final int TYPE_HOME = 1;
    public static final int TYPE_ALL = 2;

    private int mMode = TYPE_MODE_NORMAL;

    public RecyclerSceneSelectAdapter(Activity context, int type, String roomId, ItemListener listener) {
        this.mContext = context;
        this.mType = type;
        this.mRoomId = roomId;
        this.mItemListener = listener;
    }

    @Override
    public int getItemCount() {
        // The null check covers setData(null), because the passed list is stored as is.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void setData(List<SceneForUI> data) {
        // clear empties the previously held list, which may be one an earlier caller passed in;
        // the new list is then stored by reference.
        mData.clear();
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * notifyDataSetChanged rebinds all rows, so click handlers, right icons and tags are rebuilt
     * for the new mode.
     */
    public void setMode(int mode) {
        this.mMode = mode;
        notifyDataSetChanged();
    }

    /**
     * Makes the auto-focus in onBindViewHolder happen at most once in the adapter's lifetime.
     */
    private boolean isFirst = true;

    @Override
    public void onBindViewHolder(@NonNull SceneViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Only the first bind on a home list is checked; if that bind is not position 0, no
        // initial focus is ever requested.
        if (isFirst && mType == TYPE_HOME) {
            isFirst = false;
            if (position == 0) {
                holder.itemView.requestFocus();
            }

        }
        Log.d(TAG, "onBindViewHolder: focused = " + holder.itemView.isFocused() + "  && position=" + position + " &&mType=" + mType + " &&mode=" + mMode);
        SceneForUI scene = mData.get(position);
        holder.name.setText(scene.getName());
        holder.recommand.setVisibility(scene.isRecomandScene() ? View.VISIBLE : View.GONE);
        // tag encodes both the current mode and the position
        holder.itemView.setTag(mMode * 1000 + position);
        if (mMode == TYPE_MODE_NORMAL) {
            bindViewHolderNormal(holder, position, scene);
        } else if (mMode == TYPE_MODE_EDIT) {
            bindViewHolderEdit(holder, position, scene);
        } else if (mMode == TYPE_MODE_SORT) {
            // Sort mode reuses normal binding, which hides the direction hints and keeps the
            // run-or-open click; hints come back only through viewOnFoucus.
            bindViewHolderNormal(holder, position, scene);
        }

        // A row rebound while already focused, for example after setMode, gets no focus event, so
        // its focused look is redrawn here.
        if (holder.itemView.isFocused()) {
            viewOnFoucus(holder, position, scene);
        } else {
            holder.icon.setImageResource(mData.get(position).getIconResource(false));
            holder.progressView.setVisibility(View.GONE);
            holder.name.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        // The listener captures the bind-time position and scene; the guard skips a row whose
        // position is past the end of the current list.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "onFocusChange: " + hasFocus + "  position = " + position + "  &&itemType = " + mType);
                if (position >= mData.size()) {
                    return;
                }
                if (hasFocus) {
                    viewOnFoucus(holder, position, scene);
                } else {
                    holder.name.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.recommand.setTextColor(mContext.getResources().getColor(R.color.white_50_transparent));

                    holder.sceneContainer.setBackgroundResource(R.drawable.scene_item_bg2);


                    // Edit mode leaves the right icon alone on blur because there it shows the
                    // delete or add action rather than an arrow.
                    if (mMode == TYPE_MODE_NORMAL) {
                        holder.rightIcon.setImageResource(R.drawable.icon_arrow_nomal);
                    } else if (mMode == TYPE_MODE_SORT) {
                        holder.iconLeft.setVisibility(View.INVISIBLE);
                        holder.iconRight.setVisibility(View.INVISIBLE);
                        holder.iconUp.setVisibility(View.INVISIBLE);
                        holder.iconDown.setVisibility(View.INVISIBLE);
                    }
                    holder.icon.setImageResource(mData.get(position).getIconResource(false));
                    holder.progressView.setVisibility(View.GONE);
                }


            }
        });

        // Long-press is wired only on home lists and returns true in every mode, so the press is
        // consumed even when no popup opens; the popup's third argument is true when exactly one
        // scene is listed.
        if (mType == TYPE_HOME) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Log.d(TAG, "onLongClick:");
                    if (mMode == TYPE_MODE_NORMAL) {
                        SceneDetailPopWindow sceneDetailPopWindow = new SceneDetailPopWindow(mContext,v,mData.size() ==1 );
                        sceneDetailPopWindow.show(v);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Because this runs from both binding and the focus listener, mItemListener.onFocusChange can
     * fire on rebinds as well as on real focus moves.
     */
    private void viewOnFoucus(@NonNull SceneViewHolder holder, int position, SceneForUI scene) {
        if (mItemListener!= null){
            mItemListener.onFocusChange(mType, position);
        }
        holder.name.setTextColor(mContext.getResources().getColor(R.color.black));
        holder.recommand.setTextColor(mContext.getResources().getColor(R.color.black_60_transparent));

        holder.icon.setImageResource(mData.get(position).getIconResource(true));
        holder.progressView.setVisibility(View.VISIBLE);


        if (mMode == TYPE_MODE_NORMAL) {
            holder.rightIcon.setImageResource(R.drawable.icon_arrow_selected);
        } else if (mType == TYPE_HOME && mMode == TYPE_MODE_SORT) {
            bindViewHolderSort(holder, position);
        }
    }

    /**
     * Handles both normal and sort modes. The arrow image reflects focus at bind time, and
     * non-recommended scenes have the arrow hidden.
     */
    private void bindViewHolderNormal(@NonNull SceneViewHolder holder, int position, SceneForUI scene) {
        boolean isRecomandScene = scene.isRecomandScene();
        holder.iconLeft.setVisibility(View.INVISIBLE);
        holder.iconRight.setVisibility(View.INVISIBLE);
        holder.iconUp.setVisibility(View.INVISIBLE);
        holder.iconDown.setVisibility(View.INVISIBLE);

        if (isRecomandScene) {
            holder.rightIcon.setImageResource(holder.itemView.isFocused() ? R.drawable.icon_arrow_selected : R.drawable.icon_arrow_nomal);
        }
        holder.rightIcon.setVisibility(isRecomandScene ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (isRecomandScene) {
                STAT.mjtv.tv_excute_scene(scene.getId(), "list", 2);
                Intent intent = new Intent(mContext, RecommandSceneActivity.class);
                intent.putExtra("param_id", scene.getId());
                intent.putExtra("param_roomid", mRoomId);
                // Unlike RecyclerSceneAdapter, this launch uses startActivity and asks for no
                // result.
                mContext.startActivity(intent);
            } else {
                // The progress animation starts before the request; the callbacks only log or show
                // a toast naming the scene.
                holder.progressView.startProgressAnimation();
                STAT.mjtv.tv_excute_scene(scene.getId(), "list", 1);
                MainDataManager.getInstance().excuteSceneNew(mContext, Long.valueOf(scene.getId()), scene.getType(), new AsyncCallback<Boolean, Error>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        Log.d(TAG, "onSuccess: excute scene success.  result = " + result);
                        ToastUtil.showTVMessage(mContext, "正在为你执行" + "「" + scene.getName() + "」");
                    }

                    @Override
                    public void onFailure(Error error) {
                        Log.d(TAG, "onFailure: " + (error != null ? error.getDetail() : ""));

                    }
                });

            }
        });
    }

    /**
     * Only the left and right hints are shown; up and down stay hidden as normal binding left
     * them.
     */
    private void bindViewHolderSort(@NonNull SceneViewHolder holder, int position) {
        holder.iconLeft.setVisibility(View.VISIBLE);
        holder.iconRight.setVisibility(View.VISIBLE);
    }


    /**
     * The right icon shows the action, delete on home lists and add elsewhere; a click passes the
     * bind-time position to onItemClick and leaves the data unchanged.
     */
    private void bindViewHolderEdit(@NonNull SceneViewHolder holder, int position, SceneForUI scene) {
        holder.rightIcon.setVisibility(View.VISIBLE);
        if (mType == TYPE_HOME) {
            holder.rightIcon.setImageResource(R.drawable.icon_scene_delete);
        } else {
            holder.rightIcon.setImageResource(R.drawable.icon_scene_add);
        }
        holder.itemView.setOnClickListener(v -> {
            if (mItemListener != null) {
                mItemListener.onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public SceneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SceneViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_scene_select, parent, false));
    }


    @Override
    public List<SceneForUI> getData() {
        return mData;
    }

    /**
     * Holds the item_scene_select child views, each looked up once per holder.
     */
    static class SceneViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView name;
        TextView recommand;
        ImageView rightIcon;
        ImageView iconLeft;
        ImageView iconRight;
        ImageView iconUp;
        ImageView iconDown;
        LinearLayout sceneContainer;

        HorizontalProgressView progressView;


        public SceneViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            recommand = itemView.findViewById(R.id.tv_recommand);
            rightIcon = itemView.findViewById(R.id.right_icon);
            iconLeft = itemView.findViewById(R.id.litter_icon_left);
            iconRight = itemView.findViewById(R.id.litter_icon_right);
            iconUp = itemView.findViewById(R.id.litter_icon_up);
            iconDown = itemView.findViewById(R.id.litter_icon_down);
            sceneContainer = itemView.findViewById(R.id.scene_container);
            progressView = itemView.findViewById(R.id.progressView_horizontal);
        }

    }

    /**
     * Implemented by the owner: onItemClick receives edit-mode clicks, and onFocusChange receives
     * mType and the position when a row gains focus or is bound while focused.
     */
    public interface ItemListener {
        void onItemClick(int pos);

        void onFocusChange(int type,int pos);


    }
}
