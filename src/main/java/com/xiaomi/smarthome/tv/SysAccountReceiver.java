/*
 * Reacts to system account broadcasts. On a login-accounts change it syncs the app's login with
 * the system account, and it clears IoT data when that sync ends in a failed login or a logout. It
 * also closes the walking pad and camera picture-in-picture windows. For system-account logins
 * that are no longer logged in, it unregisters the push id. An account-removed broadcast is only
 * logged.
 */
package com.xiaomi.smarthome.tv;

import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.framework.push.PushManager;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.core.login.LoginUtils;
import com.xiaomi.smarthome.tv.core.login.SyncAccountCallback;
import com.xiaomi.smarthome.tv.core.utils.CommonUtils;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadHelper;

public class SysAccountReceiver extends BroadcastReceiver {

    private static final String TAG = "SysAccountReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Login state and Mi id are read before the sync starts, so the sync is given the state as
        // it was when the broadcast arrived.
        boolean isMiLoggedIn = SmartHomeClient.getAccountClient().isLoggedIn();
        String miID = SmartHomeClient.getAccountClient().getMiId();
        Log.d(TAG, "SysAccountReceiver Account Changed isMiLoggedIn:" + isMiLoggedIn + "---miId:" + miID + "---action:" + intent.getAction());
        if (AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION.equals(intent.getAction())) {
            // Outcomes come back through the SyncAccountCallback. The window-closing and push
            // steps below run right after this call returns and do not wait for those outcomes.
            LoginUtils.syncSystemAccount(null, isMiLoggedIn, miID, new SyncAccountCallback() {
                @Override
                public void onLoginSuccess(String userId) {
                    Log.e("jcj4", "SysAccountReceiver onLoginSuccess: ");
                }

                @Override
                public void onLoginFailed() {
                    // A failed login is handled like a logout: IoT data is cleared.
                    IotHelper.clearAllData();
                }

                @Override
                public void onLogoutSuccess() {
                    //当小米账号退出时把IOT数据清空
                    IotHelper.clearAllData();
                }

                @Override
                public void onLogoutFailed() {

                }
            });
            // 账号退出清楚小窗
            WalkingPadHelper.closeWalkingPadFloatWindow();
            // The camera PiP is closed only when its switch is open, and "camera_logout" is passed
            // as its argument.
            if (CameraPipWindowManager.getInstance().isCameraPipSwitchOpen()) {
                CameraPipWindowManager.getInstance().closeCameraPip("camera_logout");
            }
            //当登录是小米账号时，解绑推送
            boolean isLoginBySystemAccount = CommonUtils.isLoginBySystemAccount();
            Log.d(TAG, "SysAccountReceiver loginBySystemAccount:" + isLoginBySystemAccount);
            if (isLoginBySystemAccount) {
                // Login is checked again through AccountHelper, and the push id is unregistered
                // only when it reports logged out.
                boolean isLogin = AccountHelper.isLogin();
                Log.d(TAG, "SysAccountReceiver isLogin:" + isLogin);
                if (!isLogin) {
                    PushManager.getInstance().unregisterPushId(new AsyncCallback<Void, com.xiaomi.smarthome.frame.Error>() {
                        @Override
                        public void onSuccess(Void result) {
                            // The stored push id and device id are cleared only after the
                            // unregister succeeds; on failure they are kept.
                            PushManager.getInstance().clearRegedPushIDAndDeviceID();
                            Log.d(TAG, "SysAccountReceiver unregisterPushId success, clearRegedPushIDAndDeviceID...");
                        }

                        @Override
                        public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                            Log.d(TAG, "SysAccountReceiver unregisterPushId onFailure.");
                        }
                    });
                }
            }
        } else if (AccountManager.ACTION_ACCOUNT_REMOVED.equals(intent.getAction())) {
            Log.d(TAG, "SysAccountReceiver ACCOUNT_REMOVED...");
        }
    }
}
