/*
 * Turns bursts of refresh requests into one full data refresh, and keeps card props and a device's
 * slide-button state in step. refreshAllData only pushes onto a subject. The subscription built in
 * the constructor debounces those pushes and moves to the main thread, then either syncs the
 * system account before refreshing or refreshes directly. refreshProps reloads props through two
 * card managers, and renderDeviceProps maps the first render card of a device to its status light.
 * The instance is a lazily built singleton that destroy drops.
 */
package com.xiaomi.smarthome.tv.utils;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.xiaomi.smarthome.MainPageOpManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.ControlCardInfoManager;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.xiaomi.smarthome.tv.core.device.DeviceSlideButtonUtil;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.login.LoginUtils;
import com.xiaomi.smarthome.tv.core.login.SyncAccountCallback;
import com.xiaomi.smarthome.tv.core.utils.CommonUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class RefreshHelper {

    private PublishSubject<Integer> mRefreshDelegate;
    private final static String TAG = "RefreshHelper";
    private final static int REFRESH_CODE = 710;
    private static RefreshHelper instance;

    private RefreshHelper() {
        Log.d(TAG, "RefreshHelper call");
        mRefreshDelegate = PublishSubject.create();
        // Debounce emits only after 300 ms with no new request, so calls at 0, 100 and 200 ms
        // yield one refresh at about 500 ms; that work then runs on the main thread.
        mRefreshDelegate.debounce(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                Log.d(TAG, "RefreshHelper  IotHelper.refreshAllData");
                if (CommonUtils.isLoginBySystemAccount()) {
                    // With a system account the account is synced first, and data is refreshed
                    // only from onLoginSuccess, so a failed sync never triggers a refresh.
                    LoginUtils.syncSystemAccount(null, SmartHomeClient.getAccountClient().isLoggedIn(),
                            SmartHomeClient.getAccountClient().getMiId(), new SyncAccountCallback() {

                                @Override
                                public void onLoginSuccess(String accountId) {
                                    /*获取当前MiIot数据是否在进行广域网更新，若没有进行中则进行更新*/
                                    if (!IotHelper.isWanDataRefreshInProcess()) {
                                        IotHelper.refreshAllData(true);
                                    }
                                }

                                @Override
                                public void onLoginFailed() {
                                    Log.e(TAG, "onLoginFailed");
                                    // Reports the failed sync to in-app receivers through a local
                                    // broadcast instead of refreshing.
                                    Intent intent = new Intent("action_internal_login_failed");
                                    LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(intent);
                                }

                                @Override
                                public void onLogoutSuccess() {

                                }

                                @Override
                                public void onLogoutFailed() {

                                }
                            });
                } else {
                    // Without a system account no sync is done and the refresh runs straight away.
                    Log.i(TAG, "call: jdoe : third login refreshData");
                    /*获取当前MiIot数据是否在进行广域网更新，若没有进行中则进行更新*/
                    if (!IotHelper.isWanDataRefreshInProcess()) {
                        IotHelper.refreshAllData(true);
                    }
                }
            }
        });
    }

    public static RefreshHelper getInstance() {
        // Double-checked creation: the outer check skips the lock once built, and the inner one
        // stops two threads that both saw null from building two instances.
        if (null == instance) {
            synchronized (RefreshHelper.class) {
                if (null == instance) {
                    instance = new RefreshHelper();
                }
            }
        }
        return instance;
    }

    public void destroy() {
        synchronized (RefreshHelper.class) {
            // The next getInstance after this builds a new instance with its own subject and
            // subscription.
            instance = null;
        }
    }

    public void refreshProps() {
        // Both loads run independently and each success sends the same action, so a receiver can
        // get it twice per call; failures from either are ignored.
        ControlCardInfoManager.getInstance().loadPropsFromServer(true, new AsyncCallback<Object, com.xiaomi.smarthome.frame.Error>() {
            @Override
            public void onSuccess(Object result) {
                Intent intent = new Intent("action_refresh_props_success");
                LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(intent);
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {

            }
        }, "updatePropValue");
        MiotSpecCardManager.getInstance().refreshDeviceProps(true, new AsyncCallback<Object, com.xiaomi.smarthome.frame.Error>() {
            @Override
            public void onSuccess(Object result) {
                Intent intent = new Intent("action_refresh_props_success");
                LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(intent);
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {

            }
        });
    }


    //重新渲染卡片
    public void renderDeviceProps(String did) {
        // An empty id or an unknown device leaves the slide button untouched.
        if (TextUtils.isEmpty(did)) {
            return;
        }
        Device device = SmartHomeClient.getDeviceManager().getDeviceByDid(did);
        if (device == null) {
            return;
        }
        ArrayList<Pair> list = MainPageOpManager.getInstance().getDeviceRenderData(device);
        if (list == null) {
            DeviceSlideButtonUtil.setShowSlideButton(device, false);
            return;
        }
        // 只取第一条卡片数据
        if (list.size() > 0) {
            // Only the first pair is read, and only when its first element is a CardItem.State.
            Pair card = list.get(0);

            if (card != null && card.first instanceof CardItem.State) {
                // NOR shows the light in the off status, SELECTED shows it in the on status, and
                // any other state hides it.
                if (CardItem.State.NOR == (CardItem.State) card.first) {
                    //未被使用状态，显示状态灯
                    DeviceSlideButtonUtil.setShowSlideButton(device, true);
                    DeviceSlideButtonUtil.setCurrentStatus(device, false);
                    return;
                } else if (CardItem.State.SELECTED == (CardItem.State) card.first) {
                    //被使用状态，使用-显示状态灯
                    DeviceSlideButtonUtil.setShowSlideButton(device, true);
                    DeviceSlideButtonUtil.setCurrentStatus(device, true);
                    return;
                } else {
                    //其他状态，不显示状态灯
                    DeviceSlideButtonUtil.setShowSlideButton(device, false);
                    return;
                }
            }
        }

        // Reached for an empty list, a null first pair or a first element that is not a State; all
        // of these hide the button.
        DeviceSlideButtonUtil.setShowSlideButton(device, false);

    }


    public void refreshAllData() {
        // Returns at once; the refresh happens later on the main thread, after the debounce window
        // closes.
        mRefreshDelegate.onNext(REFRESH_CODE);
    }
}
