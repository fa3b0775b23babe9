/*
 * Lists selectable countries for the server choice screen and applies a pick in one of two ways:
 * directly on first launch, or otherwise after a confirm dialog, a logout and a process restart.
 * The constructor decides which row starts highlighted by matching the saved country code.
 * onBindViewHolder uses that index to focus and colour one row, and it wires each row's click to
 * the path chosen by the first-enter flag. Both paths write the server code and the country code
 * under the "key_common_info" settings group.
 */
package com.xiaomi.smarthome.tv.adpater;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import android.text.TextUtils;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.login.callback.BaseLogoutCallback;
import com.xiaomi.smarthome.core.server.internal.globaldynamicsetting.GlobalDynamicSettingManager;
import com.xiaomi.smarthome.frame.server_compact.ServerBean;
import com.xiaomi.smarthome.library.common.util.SharePrefsManager;
import com.xiaomi.smarthome.tv.App;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.login.LoginApi;
import com.xiaomi.smarthome.tv.ui.MainActivity;
import com.xiaomi.smarthome.tv.ui.SelectServerActivity;
import com.xiaomi.smarthome.tv.ui.view.bean.CountryBean;
import com.xiaomi.smarthome.tv.ui.view.dialog.CommonDialog;

import java.util.ArrayList;

public class RecyclerCountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "RecyclerCountryAdapter";

    private ArrayList<CountryBean> mDatas = new ArrayList<>();
    private Context mContext;
    private boolean mIsFirstEnter;
    /**
     * Index of the saved country in mDatas, or -1 on first entry or when no entry matches; it is
     * set only in the constructor.
     */
    private int foucusPos = -1;

    public RecyclerCountryAdapter(Context context, ArrayList<CountryBean> mCountryDatas, boolean isFirstEnter) {
        this.mContext = context;
        this.mDatas = mCountryDatas;
        this.mIsFirstEnter = isFirstEnter;
        // On first entry no row is preselected. Otherwise the saved country code, read with "CN"
        // passed as the default, is compared with each bean in order, and the first match wins; a
        // code equal to the third bean's gives foucusPos 2.
        if (!mIsFirstEnter) {
            //不是第一次进国家选择界面，获取记录的焦点位置
            String currCountryCode = SharePrefsManager.getSettingString(context, "key_common_info",
                    "country_code", "CN");
            for (CountryBean bean : mDatas){
                if (TextUtils.equals(currCountryCode,bean.getCountyCode())){
                    foucusPos = mDatas.indexOf(bean);
                    break;
                }
            }
        }
    }

    /**
     * Starts MainActivity with the same "from" extra as the first-entry path, then kills the
     * current process, so nothing of the old session keeps running in it.
     */
    private void restartApplication() {
        Log.d(TAG,"restartApplication: ");
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("from", "app_country");
        mContext.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Holders are never reused, so each row keeps the position and countryBean captured by the
        // listeners below.
        holder.setIsRecyclable(false);
        CountryBean countryBean = mDatas.get(position);
        Log.d(TAG,"onBindViewHolder: "+position+"   "+countryBean.getName()+"  "+foucusPos);
        CountryGridHolder countryHolder = (CountryGridHolder) holder;
        countryHolder.name.setText(countryBean.getName());
        // Only the row at foucusPos gets focus, selection and the tab_bg text colour; every other
        // row is set to unfocused, unselected and black.
        if (position == foucusPos) {
            countryHolder.itemView.requestFocus();
            countryHolder.itemView.setSelected(true);
            countryHolder.name.setTextColor(mContext.getResources().getColor(R.color.tab_bg));
        } else {
            countryHolder.itemView.clearFocus();
            countryHolder.itemView.setSelected(false);
            countryHolder.name.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG,"onFocusChange: "+hasFocus);
                if(hasFocus) {
                    v.requestFocus();
                    v.setSelected(true);
                }else{
                    v.clearFocus();
                    v.setSelected(false);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First entry applies the choice at once. Both codes are stored, and the
                // ServerBean for the server code is set on GlobalDynamicSettingManager and as
                // SmartHomeClient's default server. MainActivity then opens, and the host is
                // finished if the context is an Activity.
                if (mIsFirstEnter) {
                    //第一次进国家选择界面
                    SharePrefsManager.setSettingString(mContext, "key_common_info",
                            "server_code", countryBean.getServerCode());
                    SharePrefsManager.setSettingString(mContext, "key_common_info",
                            "country_code", countryBean.getCountyCode());
                    ServerBean serverBean = App.getCurrentServer(countryBean.getServerCode());
                    GlobalDynamicSettingManager.getInstance().setServer(serverBean);
                    SmartHomeClient.getConfig().setDefaultServer(serverBean);
                    Intent intent = new Intent(mContext, MainActivity.class);
                    intent.putExtra("from", "app_country");
                    mContext.startActivity(intent);
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                } else {
                    //不是首次进入国家选择页面
                    if (position == foucusPos) {
                        // Picking the country that is already saved does nothing, so no dialog or
                        // logout happens.
                        return;
                    }
                    // Changing the country needs confirmation, and the dialog is shown through a
                    // cast to SelectServerActivity, so on this path the adapter must be built with
                    // that activity as its context.
                    CommonDialog.newInstance(3)
                            .setClickListener(new CommonDialog.CommonDialogClickListener() {
                                @Override
                                public void onClick() {
                                    // Nothing is stored and no logout starts when the bean has an
                                    // empty server code.
                                    if(countryBean!=null&&!TextUtils.isEmpty(countryBean.getServerCode())){
                                        SharePrefsManager.setSettingString(mContext, "key_common_info",
                                                "server_code", countryBean.getServerCode());
                                        SharePrefsManager.setSettingString(mContext, "key_common_info",
                                                "country_code", countryBean.getCountyCode());


                                        // The new codes are written before logout so they are
                                        // already stored when restartApplication relaunches; the
                                        // restart runs on both success and failure, so a failed
                                        // logout still switches the country.
                                        LoginApi.getInstance().startLogout(new BaseLogoutCallback() {
                                            @Override
                                            public void onLogoutSuccess() {
                                                restartApplication();
                                            }

                                            @Override
                                            public void onLogoutFail(int i, String s) {
                                                restartApplication();
                                            }
                                        });
                                    }
                                }
                            }).show(((SelectServerActivity) mContext).getSupportFragmentManager(), null);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        CountryGridHolder holder = new CountryGridHolder(LayoutInflater.from(mContext).inflate(R.layout.item_country, parent, false));
        return holder;
    }

    public static class CountryGridHolder extends RecyclerView.ViewHolder {

        Button name;

        public CountryGridHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
        }
    }

    /**
     * Lets the host find the saved country's row; -1 means there is none.
     */
    public int getFoucusPos() {
        return foucusPos;
    }
}
