/*
 * Handles the app-wide effects of login and logout: storing or clearing the account in
 * SmartHomeClient, sending local broadcasts for in-process receivers, and registering or
 * unregistering the push id. On login, push registration runs 30 seconds later on the work
 * handler. On logout, unregistering comes first, and account and device state are cleared whatever
 * its result. The caller's callback runs only after that. The class is a lazily created singleton
 * reached through getInstance.
 */
package com.xiaomi.smarthome.core.login;

import android.content.Intent;
import android.util.Log;

import com.xiaomi.smarthome.api.IPushClientApi;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.login.callback.BaseLogoutCallback;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LoginClientManager {
    /**
     * Action strings for intents sent through LocalBroadcastManager; receivers must register with
     * these exact strings.
     */
    public static final String ACTION_ON_LOGIN_SUCCESS = "action_on_login_success";

    public static final String ACTION_ON_LOGOUT = "action_on_logout";

    private LoginClientManager() {
    }

    /**
     * volatile makes the double-checked locking in getInstance work: a thread that skips the lock
     * never sees a partly built instance.
     */
    private volatile static LoginClientManager sInstance = null;
    public static LoginClientManager getInstance() {
        if (sInstance == null) {
            synchronized (LoginClientManager.class) {
                if (sInstance == null) {
                    sInstance = new LoginClientManager();
                }
            }
        }

        return sInstance;
    }

    public void onLoginSuccess(LoginMiAccount account) {
        // The account is stored before the broadcast, so receivers that read the account client
        // see the new account.
        SmartHomeClient.getAccountClient().setMiAccount(account);
        Intent intent = new Intent(ACTION_ON_LOGIN_SUCCESS);
        LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(intent);
        // Runs after 30000 ms. The push client is looked up when the task runs, not at login, and
        // is skipped if it is null.
        ThreadUtil.getWorkHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                IPushClientApi api = SmartHomeClient.getPushClientApi();
                if (api != null) {
                    api.registerPushId();
                }
            }
        }, 30000);
    }

    /**
    * 登录成功回调
    */
    public void onLoginSuccessFromApplication() {
        // Unlike onLoginSuccess, stores no account; it only broadcasts and schedules push
        // registration.
        Intent intent = new Intent(ACTION_ON_LOGIN_SUCCESS);
        LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(intent);
        ThreadUtil.getWorkHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                IPushClientApi api = SmartHomeClient.getPushClientApi();
                if (api != null) {
                    api.registerPushId();
                }
            }
        }, 30000);
    }

    /**
     * 登出成功回调
     *
     * @param callback callback
     */
    public void onLogoutSuccess(final BaseLogoutCallback callback) {
        final IPushClientApi api = SmartHomeClient.getPushClientApi();
        if (api != null) {
            // Both outcomes clear the stored push and device ids and finish the logout, so a
            // failed unregister never blocks logout.
            api.unregisterPushId(new AsyncCallback<Void, Error>() {

                @Override
                public void onSuccess(Void t) {
                    Log.i("LoginManager", "unregisterPushId success");
                    api.clearRegedPushIDAndDeviceID();
                    afterLogoutSuccess(callback);
                }

                @Override
                public void onFailure(Error error) {
                    Log.e("LoginManager", "unregisterPushId failed");

                    api.clearRegedPushIDAndDeviceID();
                    afterLogoutSuccess(callback);
                }
            });
        } else {
            // With no push client, the logout finishes at once.
            afterLogoutSuccess(callback);
        }
    }

    private void afterLogoutSuccess(BaseLogoutCallback callback) {
        // State is cleared before ACTION_ON_LOGOUT is broadcast, so receivers see the logged-out
        // state; the caller's callback runs last.
        SmartHomeClient.getAccountClient().clearMiAccount();
        SmartHomeClient.getDeviceManager().clear();

        Intent intent = new Intent(ACTION_ON_LOGOUT);
        LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(intent);

        if (callback != null) {
            callback.onLogoutSuccess();
        }
    }
}
